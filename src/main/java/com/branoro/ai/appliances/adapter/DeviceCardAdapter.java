/*
 * Shows each device as a RecyclerView card and places the device's fragment inside it through a
 * fragment manager. Binding looks in the card's LinearLayout for a container whose id is
 * R.id.group_item0 plus the position. When it is absent, a sized child LinearLayout with that id
 * is created, and the container's content is then replaced with the device's fragment. Item clicks
 * go to an optional OnItemClickListener with the holder's position.
 */
package com.branoro.ai.appliances.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.utilitys.DisplayUtil;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.List;

public class DeviceCardAdapter extends RecyclerView.Adapter<DeviceCardAdapter.MyViewHolder> {
    private static final String TAG = "DeviceCardAdapter";

    private View.OnClickListener mListener;
    public List<ExDataDevice> mDeviceList;
	private FragmentManager fm; // Fragment管理器
    private Context mContext; // 上下文
    private LayoutInflater mInflater; // 布局容器
    private DeviceCardAdapter.OnItemClickListener mItemlistener;
    private int mCardHeight;
    private int mAddHeight;
    private int mMargin;
    private Resources mResources ;

    /**
     * The device list must be non-null here because its size is logged, even though getItemCount
     * treats null as empty.
     */
    public DeviceCardAdapter(Context context, List<ExDataDevice> DeviceList, FragmentManager fm) {
        this.mContext = context;
        this.mDeviceList = DeviceList;
        this.fm = fm;
        LogUtil.d(TAG, "mDeviceList=> "+ mDeviceList.size());

        mInflater = LayoutInflater.from(context);
        mResources = mContext.getResources();
        // Both card heights are converted from pixels with DisplayUtil.px2dip, while mMargin stays
        // in pixels.
        mAddHeight = DisplayUtil.px2dip(mContext,mResources.getDimension(R.dimen.card_add_height));
        mCardHeight = DisplayUtil.px2dip(mContext,mResources.getDimension(R.dimen.card_height));
        mMargin = mResources.getDimensionPixelSize(R.dimen.common_content_margin30);

    }


    public void setOnClickListener(View.OnClickListener aListener) {
        this.mListener = aListener;
    }


    public void setOnItemClickListener(DeviceCardAdapter.OnItemClickListener listener) {
        this.mItemlistener = listener;
    }

    @Override
    public DeviceCardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceCardAdapter.MyViewHolder holder = new DeviceCardAdapter.MyViewHolder(mInflater.inflate(R.layout.device_card_item,parent,false));

        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceCardAdapter.MyViewHolder holder, int position) {
        ExDataDevice DataDevice = mDeviceList.get(position);
        int layoutId =R.id.group_item0+position;
        // The container for this position is looked up by its id in this holder's cardLinely.
        View canInstalledView = holder.cardLinely.findViewById(layoutId);
        LogUtil.d(TAG, "onBindViewHolder===position3338=> " + position + "  view  " + canInstalledView + " remove " + holder.cardLinely.getChildAt(position));
        if(canInstalledView != null) {
            setFragment(position, DataDevice.fragment);
        }  else {
            // With no container yet, containers left from an earlier position are removed and one
            // is created first, because the replace below needs a view with that id.
            holder.cardLinely.removeAllViews();
            addFragmentLayout(position,holder.cardLinely);
            setFragment(position, DataDevice.fragment);
        }

    }

    // 动态添加LinearLayout
    private void addFragmentLayout(int viewId,LinearLayout lin) {
        LinearLayout  frameLayout = new LinearLayout(mContext);
        // The 300 by 500 size and the margins are in pixels, and the bottom margin is 0.
        LinearLayout.LayoutParams  parm = new LinearLayout.LayoutParams(300, 500);
        parm.setMargins(mMargin,mMargin,mMargin,0);
        // 设置需要一个ID值
        frameLayout.setId(R.id.group_item0 + viewId);
        // 设置背景色
        frameLayout.setBackgroundColor(mResources.getColor(R.color.blue_text));

        // 添加到容器
        lin.addView(frameLayout, parm);
    }



    /**
     * id is the position, not a view id; the offset to R.id.group_item0 is added here, e.g.
     * position 1 targets group_item0 + 1. The commit is not executed at once, so the fragment
     * appears once the manager runs its pending transactions.
     */
    public void setFragment(int id, Fragment fragment) {

        try {
            Fragment f = fm.findFragmentById(R.id.group_item0+id);
            FragmentTransaction transacction = fm.beginTransaction();
            transacction.replace(R.id.group_item0+id, fragment);
            transacction.commitAllowingStateLoss();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return  mDeviceList == null ? 0 : mDeviceList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The card's LinearLayout that binding fills with a per-position fragment container.
         */
        LinearLayout cardLinely;
        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemlistener != null) {
                        // The position is read at click time, so it follows the holder after it
                        // has been bound to another row.
                        mItemlistener.onItemClick(v, getPosition());
                    }
                    LogUtil.d("VersionsAdapter", "当前点击的位置：" +getPosition());
                }
            });
            cardLinely = (LinearLayout)itemView.findViewById(R.id.device_card_lin);

        }
    }
}
