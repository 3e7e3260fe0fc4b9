/*
 * A right-side popup that shows a caller-supplied SimpleAdapter in a fixed-width list, sized by
 * the topbar_pop_right_width dimension. Tapping a row dismisses the popup first and then passes
 * only the row position to the listener, if one is set. It has no header and no data-change
 * method; a new instance is needed to show different rows.
 */
package com.branoro.ai.appliances.activitys.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.branoro.ai.appliances.R;

public class MRListPopupWindow extends PopupWindow {
	
	private Context mContext;
	private OnPopupWindowClickListener listener;
	private int width = 0;
	
	public MRListPopupWindow(Context context, SimpleAdapter adapter) {
		super(context);
		this.mContext = context;
		initView(adapter);
	}
	
	private void initView(SimpleAdapter adapter) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View popupView = inflater.inflate(R.layout.pop_r_list, null);
		setContentView(popupView);
		setWidth((int) mContext.getResources().getDimension(R.dimen.topbar_pop_right_width));// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
		setAnimationStyle(R.style.popupwindow_animation);
		setFocusable(true);
		// As in the centre popup, the background drawable together with outside-touchable lets a
		// tap outside or the back key close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);//设置点空白处可以隐藏
		ListView listView = (ListView) popupView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing before the callback runs the owner's dismiss listener first, so its
				// open flag is already clear when the listener acts.
				MRListPopupWindow.this.dismiss();
				if (listener != null)
					listener.onPopupWindowItemClick(position);
			}
		});
	}
	
	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnPopupWindowClickListener {
		public void onPopupWindowItemClick(int position);
	}
}
