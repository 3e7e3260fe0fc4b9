/*
 * Lists plugin update entries in a RecyclerView. Each row chooses between update and download
 * wording by calling FileUtils.isPluginExists with its appType. A loading row shows a progress bar
 * with its percentage and a downloading label in place of the action button. Otherwise the button
 * shows while the version and date views stay hidden. Row clicks and button clicks go to two
 * optional listeners set by the caller.
 */
package com.branoro.ai.appliances.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.List;

public class VersionsAdapter extends RecyclerView.Adapter<VersionsAdapter.MyViewHolder> {
    private Context mContext; // 上下文
    /**
     * Held by reference to the caller's list and read on every bind.
     */
    private List<UpdateResultBean> mUpdateList;
    private LayoutInflater mInflater; // 布局容器
    private OnItemClickListener mItemlistener; // item点击
    private OnItemBtnClickListener mListener;

    public VersionsAdapter(Context context, List<UpdateResultBean> updateList) {
        this.mContext = context;
        this.mUpdateList = updateList;

        mInflater = LayoutInflater.from(context);

    }

    public void setOnItemBtnClickListener(VersionsAdapter.OnItemBtnClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemClickListener(VersionsAdapter.OnItemClickListener listener) {
        this.mItemlistener = listener;
    }

    @Override
    public VersionsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VersionsAdapter.MyViewHolder holder = new VersionsAdapter.MyViewHolder(mInflater.inflate(R.layout.fragment_update_list_item,parent,false));
        LogUtil.d("VersionsAdapter", "当前点击的位置222221：" );

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A position at or past the list size leaves the holder untouched.
        if(position < mUpdateList.size()) {
            UpdateResultBean bean = mUpdateList.get(position);
            // isPluginExists is called on every bind, so its result is checked again each time the
            // row is redrawn.
            boolean hasDownload = FileUtils.isPluginExists(bean.appType);

            if(hasDownload) {
                holder.titleTxt.setText(mContext.getString(R.string.update_title,bean.cardName));
                holder.updateBtn.setText(mContext.getString(R.string.update));
            } else {
                holder.titleTxt.setText(mContext.getString(R.string.update_download_title,bean.cardName));
                holder.updateBtn.setText(mContext.getString(R.string.download));

            }
            // Example: progress 42 sets the bar to 42 and the label to "42%"; this code sets no
            // maximum on the bar.
            int pro = bean.progress;
            if(bean.isLoading) {

                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(pro);
                holder.updateText.setVisibility(View.VISIBLE);
                holder.updateText.setText(pro + "%");
                holder.versionTxt.setVisibility(View.GONE);
                holder.dateTxt.setVisibility(View.VISIBLE);
                holder.dateTxt.setText(mContext.getString(R.string.downloading));
                holder.updateBtn.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.updateText.setVisibility(View.GONE);
                // versionTxt gets its text but stays INVISIBLE, so it keeps its space in the row,
                // whereas the GONE views in the loading branch take none.
                holder.versionTxt.setVisibility(View.INVISIBLE);
                holder.versionTxt.setText("版本：" + bean.versionCode);
                holder.dateTxt.setVisibility(View.INVISIBLE);

                holder.updateBtn .setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public int getItemCount() {
        return  mUpdateList == null ? 0 : mUpdateList.size();
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemBtnClickListener {
        /**
         * This adapter always passes 0L as id.
         */
        void onItemBtnClick(View view, long id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleTxt;
        TextView versionTxt;
        TextView dateTxt;
        ProgressBar progressBar;
        TextView updateText;
        TextView updateBtn;
        public MyViewHolder(View itemView) {
            super(itemView);
            // mv is the item view, so both listeners receive the whole row rather than the clicked
            // child.
            final View mv = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemlistener != null) {
                        mItemlistener.onItemClick(mv, getPosition());
                    }
                    LogUtil.d("VersionsAdapter", "当前点击的位置：" +String.valueOf(mv));
                }
            });


            titleTxt = (TextView) itemView.findViewById(R.id.item_title);
            versionTxt = (TextView) itemView.findViewById(R.id.item_update_version);
            dateTxt = (TextView) itemView.findViewById(R.id.item_update_date);
            updateText = (TextView) itemView.findViewById(R.id.item_update_text);
            progressBar = (ProgressBar)itemView.findViewById(R.id.item_bar);
            updateBtn = (TextView)itemView.findViewById(R.id.item_update);
            // Each button click reports the row view with id 0L and no position.
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onItemBtnClick(mv, 0L);
                    }
                }
            });


        }
    }
}
