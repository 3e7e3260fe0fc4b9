/*
 * Lists received push messages inside a scroll view. onCreate posts notice 73941 with DataRange(0,
 * 10) and notice 73945 with no payload. The 73941 reply (type 202) replaces the rows under the
 * scroll view's first child with one row per item, showing its receive time and the text parsed
 * from its raw message. Scroll-to-bottom callbacks only log, and other notice ids go to
 * FragmentPadChild.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPush;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.DataRange;
import com.branoro.ai.appliances.fragment.pad.FragmentPadChild;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.BottomScrollView;

import java.util.ArrayList;

public class FragmentPadInformation extends FragmentPadChild implements BottomScrollView.OnScrollToBottomListener {
    private static final String TAG = "FragmentPadInformation";
    private ImageView backButton;
    private BottomScrollView scrollView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DEFAULT_PAGE_SIZE is a compile-time constant, so declaring it further down does not
        // matter here.
        pageSize = DEFAULT_PAGE_SIZE;
        Notice mInformationListNotice = new Notice(2, 3,
                73941, (short) 202, new DataRange(0, DEFAULT_PAGE_SIZE));
        HelperLog.info(TAG, "request notice : " + mInformationListNotice);
        postNotice(mInformationListNotice);

        Notice mlockListNotice = new Notice(2, 3,
                73945, (short) 202, null);
        postNotice(mlockListNotice);
    }

    private int pageSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_pad_information, container, false);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(backClickListener);
        scrollView = (BottomScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setOnScrollToBottomLintener(this);
        return rootView;
    }

    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * The field initializer runs before onCreateView, so the back button gets a non-null listener.
     */
    private View.OnClickListener backClickListener = new InformationBackClickListener(this);

    @Override
    protected int doDisposeNotice(Notice notice) {
        int result = 2;
        switch (notice.mId) {
            case 73941:
                if (notice.mStatus == 3) {

                    if (notice.mResult == 0) {
                        if (notice.mData != null && notice.mType == 202) {
                            ArrayList<DataPushInfo> mInformationList = (ArrayList<DataPushInfo>) notice.mData;
                            // one message row each, as the message list shows them
                            ViewGroup rows = (ViewGroup) scrollView.getChildAt(0);
                            // Clearing first means a repeated reply replaces the rows instead of
                            // appending to them.
                            rows.removeAllViews();
                            for (DataPushInfo item : mInformationList) {
                                // Each stored mMsg is parsed by DataPush.parse and cast to
                                // DataPushMsg for its text.
                                View row = View.inflate(getActivity(), R.layout.information_list_item, null);
                                ((TextView) row.findViewById(R.id.text_time)).setText(item.mReceiveTime);
                                ((TextView) row.findViewById(R.id.text_content)).setText(((DataPushMsg) DataPush.parse(item.mMsg)).mMsg);
                                rows.addView(row);
                            }
                        }
                    }
                    // Reports 0 for any status-3 reply, including failures and empty data.
                    result = 0;
                }
                break;
            default:
                return super.doDisposeNotice(notice);
        }
        return result;
    }

    @Override
    public void onScrolledToBottom(boolean isBottom) {
        if (isBottom) {
            HelperLog.error(TAG, "Bottomed");
        }
        HelperLog.error(TAG, "Bottom : " + isBottom + ", finish : " + scrollView.isScrollFinished() +
                ", duration : " + scrollView.getDuration() +
                " , pressed : " + scrollView.isPressed());
    }
}
