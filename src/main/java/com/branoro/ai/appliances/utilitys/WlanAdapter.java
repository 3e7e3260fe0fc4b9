/*
 * Binds a list of scanned Wi-Fi entries to list rows, one row per entry in the order of the
 * backing list. getView reuses recycled rows through a holder kept in the view tag. It then sets
 * each row's name, signal level image, lock state, selected mark, divider and mask from that row's
 * entry. The adapter holds the caller's list by reference, so changes to that list show up on the
 * next redraw.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

import java.util.List;

public class WlanAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ScanResultContainer> mDataList;
    /**
     * These are drawable state sets for the lock icon: the custom encrypted state when the entry
     * is secured, and an empty set otherwise.
     */
    public static final int[] STATE_SECURED = {R.attr.state_encrypted};
    public static final int[] STATE_NONE = {};

    public WlanAdapter(Context context, List<ScanResultContainer> dataList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    /**
     * Only the reference is swapped, so the caller must call notifyDataSetChanged for visible rows
     * to refresh.
     */
    public void updateData(List<ScanResultContainer> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ScanResultContainer getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids do not follow an entry when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View holder;
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered, and its child lookups are
        // cached in the tag so recycled rows skip findViewById.
        if (null == view) {
            holder = mInflater.inflate(R.layout.wifi_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) holder.findViewById(R.id.wifi_ssid);
            viewHolder.signal = (ImageView) holder.findViewById(R.id.signal);
            viewHolder.connected = (ImageView) holder.findViewById(R.id.connecting);
            viewHolder.encrypt = (ImageView) holder.findViewById(R.id.encrypt);
            viewHolder.divider = holder.findViewById(R.id.divider);
            viewHolder.mask = (RelativeLayout) holder.findViewById(R.id.mask);
            holder.setTag(viewHolder);
        } else {
            holder = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        ScanResultContainer info = getItem(i);
        viewHolder.name.setText(info.getSSID());
        viewHolder.signal.setImageLevel(info.getLevel());
        // With merge set to true, the secured or empty state is combined with the image view's own
        // drawable state.
        viewHolder.encrypt.setImageState(info.isEncrypted() ? STATE_SECURED : STATE_NONE, true);
        viewHolder.connected.setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Every row except the last shows the divider: with 5 entries, positions 0 to 3 show it
        // and position 4 hides it.
        viewHolder.divider.setVisibility((i < getCount() - 1) ? View.VISIBLE : View.INVISIBLE);
        // The mask covers entries that are not suggested for selection and is hidden for suggested
        // ones.
        viewHolder.mask.setVisibility((info.isSuggestToSelect()) ? View.INVISIBLE : View.VISIBLE);

        return holder;
    }

    private class ViewHolder {
        TextView name;
        ImageView connected, encrypt, signal;
        View divider;
        RelativeLayout mask;
    }
}
