/*
 * A text view that works as a single-choice dropdown. Clicking it opens a popup list, and picking
 * a row copies that row's string into the view's text and then passes the click to an optional
 * listener. The popup, its list and its adapter are built on the first show and reused after that.
 * The adapter reads the outer view's string array directly, so one array drives both the rows and
 * the chosen text: the one set by setData, or a resource array when none was set.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

/***
 * TextView that shows a list of choices in a dropdown popup when clicked.
 */
public class CustomerDropdown extends TextView {
    /**
     * Holds the choices shown in the list and copied into the text on selection. The adapter
     * shares this field and fills it from the resource array if it is still null when the popup is
     * first built.
     */
    private String[] mDataArray;
    private ListView mListView;
    /**
     * Optional callback that runs after the view has updated its own text and dismissed the popup.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Only this constructor calls init, and the other two delegate here, so every instance gets
     * the click handler.
     */
    public CustomerDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomerDropdown(Context context) {
        // Passes null attributes, and the next constructor then supplies 0 as the defStyle.
        this(context, null);
    }

    public CustomerDropdown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDropdownPopup();

            }
        });
    }

    /**
     * Shows the first entry as the current text, while a null or empty array leaves the text
     * unchanged. A non-null array set before the popup is first built stops the resource array
     * from being used.
     */
    public void setData(String[] dataArray) {
        mDataArray = dataArray;
        if (mDataArray != null && mDataArray.length > 0) {
            this.setText(mDataArray[0]);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Builds the popup on the first call only. Later calls just reset the background and show the
     * same window again.
     */
    public void showDropdownPopup() {
        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.wifi_security_list, null);

            mListView = (ListView) view.findViewById(R.id.wifi_secirity_list);
            mListView.setItemsCanFocus(false);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            // The resource array passed here is only used when no data was set beforehand.
            SelectAdapter adapter = new SelectAdapter(getContext(), getContext().getResources()
                    .getStringArray(R.array.wifi_security), getContext().getResources().getDimensionPixelOffset(
                    R.dimen.common_dialog_padding));
            mListView.setAdapter(adapter);
            // The width is the view's width at first show plus the dialog padding, and later shows
            // do not recompute it. The final true makes the popup focusable.
            mPopupWindow = new PopupWindow(view, this.getWidth()
                    + getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_padding),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same array the adapter draws its rows from, so the row
                    // tapped and the text shown always match.
                    CustomerDropdown.this.setText(mDataArray[position]);
                    mPopupWindow.dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
        mPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dropdown_popup_bg));
        // Anchors the popup below this view, shifted left by the line-space dimension, with no
        // vertical offset.
        mPopupWindow.showAsDropDown(this, -getContext().getResources()
                .getDimensionPixelOffset(R.dimen.common_dialog_line_space), 0);
        mPopupWindow.update();
        mPopupWindow.setFocusable(true);
    }

    /**
     * Stays null until the first showDropdownPopup, and that null check is what makes the popup
     * get built only once.
     */
    public PopupWindow mPopupWindow = null;

    /**
     * An inner, non-static class, so its methods read and write the outer view's mDataArray.
     * getCount and getItem always reflect the current value of that field.
     */
    public class SelectAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private int mPadding;

        public SelectAdapter(Context context, String[] dataArray, int padding) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mDataArray == null) {
                mDataArray = dataArray;
            }
            mPadding = padding;
        }

        @Override
        public int getCount() {
            return mDataArray.length;
        }

        @Override
        public Object getItem(int position) {
            return mDataArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wifi_security_item, parent, false);
            }
            TextView secirity = (TextView) convertView.findViewById(R.id.wifi_security);
            // Applies only left padding, using the value given at construction. It is set again on
            // every bind because recycled row views are reused.
            secirity.setPadding(mPadding, 0, 0, 0);

            String data = (String) getItem(position);
            secirity.setText(data);
            // Stores the row's string as the row view's tag.
            convertView.setTag(data);

            return convertView;
        }
    }
}
