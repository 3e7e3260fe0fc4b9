/*
 * A popup that lists strings under a fixed header view and reports taps to a single listener.
 * changeData copies the strings into the list the adapter wraps and sizes the ListView to show at
 * most five rows. It can also install an id list that CusArrayAdapter.getItemId returns in place
 * of the position. Tapping a row or the header dismisses the popup first and then calls the
 * listener.
 */
package com.branoro.ai.appliances.activitys.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branoro.ai.appliances.R;

import java.util.ArrayList;
import java.util.List;

public class MListPopupWindow extends PopupWindow {
	
	private Context mContext;
	private ListView listView;
	private CusArrayAdapter adapter;
	/**
	 * The adapter wraps this same list, so changeData fills it in place instead of building a new
	 * adapter.
	 */
	private List<String> list = new ArrayList<String>();
	private OnPopupWindowClickListener listener;
	private int width = 0;
	private View manager;
	
	public MListPopupWindow(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View popupView = inflater.inflate(R.layout.pop_list, null);

		setContentView(popupView);
		setWidth((int) mContext.getResources().getDimension(R.dimen.topbar_pop_center_width));// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
		setAnimationStyle(R.style.popupwindow_animation);
		setFocusable(true);
		// A background drawable is set because PopupWindow needs one for outside touches and the
		// back key to dismiss it on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);//设置点空白处可以隐藏
		
		manager = popupView.findViewById(R.id.managerHome);
		// The header reports position 0, id -1 and an empty string, so listeners can tell it from
		// a row by its id.
		manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MListPopupWindow.this.dismiss();
				if (listener != null)
					listener.onPopupWindowItemClick(0, -1, "");
			}
		});
		
		listView = (ListView) popupView.findViewById(R.id.list);
		adapter = new CusArrayAdapter(mContext, R.layout.pop_menu_item_type1, R.id.tv_title, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MListPopupWindow.this.dismiss();
				// The id comes from CusArrayAdapter.getItemId: the mapped value when an id list is
				// set, otherwise the position.
				if (listener != null)
					listener.onPopupWindowItemClick(position, (int)id, parent.getItemAtPosition(position).toString());
			}
		});
	}
	
	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The ListView height is the first row's measured height plus 3, times the number of rows,
	 * capped at five rows. For example, a 40 px row gives (40+3)*5 = 215 px for eight entries,
	 * with the rest scrolling, 129 px for three entries and 0 for an empty list. idList may be
	 * null; if given, it should match mList entry by entry.
	 */
	public void changeData(List<String> mList, List<Integer> idList) {
		list.clear();
		list.addAll(mList);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		if (list.size() > 5) {
			View item = adapter.getView(0, null, null);
			item.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
			int itemH = item.getMeasuredHeight();
			params.height = (itemH+3) * 5;
			listView.setLayoutParams(params);
		} else {
			if (list.size() > 0) {
				View item = adapter.getView(0, null, null);
				item.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
				int itemH = item.getMeasuredHeight();
				params.height = (itemH+3) * list.size();
			} else {
				params.height = 0;
			}
			listView.setLayoutParams(params);
		}
		adapter.setIdList(idList);
		adapter.notifyDataSetChanged();
	}
	
	public interface OnPopupWindowClickListener {
		public void onPopupWindowItemClick(int position, int id, String item);
	}
	
	class CusArrayAdapter extends ArrayAdapter<String> {
		private List<Integer> idList;
		
		public CusArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		
		public void setIdList(List<Integer> idList) {
			this.idList = idList;
		}
		
		@Override
		public long getItemId(int position) {
			// With an id list, the position indexes into it, so that list must hold at least as
			// many entries as the string list.
			return idList != null ? idList.get(position) : position;
		}
	}
	
	
}
