/*
 * An alert dialog built on MideaDialog whose content is inflated from layout_dialog_alert, with a
 * title, a message and a toggle row. The constructor looks up those child views once and hands the
 * inflated tree to setView. After that, every setter writes straight into the cached views. The
 * toggle's checked state can be set, read and observed through a listener, and its whole row can
 * be hidden.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoro.ai.appliances.R;

public class MideaAlertDialog extends MideaDialog {
	private TextView messageView;

	private ToggleButton switchToggle;

	private TextView titleView;

	private View toggleLayout;

	public MideaAlertDialog(Context context) {
		super(context);

		// The FrameLayout serves as the inflation parent so the XML root gets real layout params.
		// Because a root is given, inflate attaches the layout to it and returns dialogBody
		// itself, which is what setView receives.
		FrameLayout dialogBody = new FrameLayout(context);
		dialogBody.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_dialog_alert, dialogBody);

		titleView = (TextView) view.findViewById(R.id.dialog_title_1);
		messageView = (TextView) view.findViewById(R.id.message);
		switchToggle = (ToggleButton) view.findViewById(R.id.switch_toggle);
		toggleLayout = view.findViewById(R.id.toggle_layout);

		setView(view);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/* (non-Javadoc)
     * @see com.branoro.ai.appliances.views.MideaDialog#setTitle(int)
     */
	@Override
	public void setTitle(int title) {
		// Takes a string resource id, while setTitleText takes literal text.
		titleView.setText(title);
	}

	/* (non-Javadoc)
     * @see com.branoro.ai.appliances.views.MideaDialog#setMessage(java.lang.String)
     */
	@Override
	public void setMessage(String message) {
		messageView.setText(message);
	}

	/* (non-Javadoc)
     * @see com.branoro.ai.appliances.views.MideaDialog#setMessage(int)
     */
	@Override
	public void setMessage(int message) {
		messageView.setText(message);
	}

	/**
	 * 设置开关是否被选中
	 * @param checked 如果选中参入true,否则为false
	 */
	public void setSwitchChecked(boolean checked) {
		switchToggle.setChecked(checked);
	}

	/**
	 * 设置 toggle 显示状态
	 * */
	public void setToggleVisible(boolean visible) {
		if (visible) {
			toggleLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden row takes no space in the dialog.
			toggleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题颜色
	 */
	public void setTitleColor(int colorId) {
		// The value goes to setTextColor, so it must be a resolved ARGB color rather than a color
		// resource id.
		titleView.setTextColor(colorId);
	}

	/**
	 * 设置check状态改变监听器
	 */
	public void setSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		// The listener also fires when setSwitchChecked changes the state, not only on user taps;
		// passing null removes it.
		switchToggle.setOnCheckedChangeListener(listener);
	}

	/**
	 * 获取开关选中状态
	 * @return 选中状态,true 选中,false 未选中
	 */
	public boolean isSwitchChecked(){
		return switchToggle.isChecked();
	}
}
