/*
 * Shows one titled block of text chosen by the int argument under TYPE_KEY: the software
 * description or one of two help texts. FragmentAbout passes TYPE_SOFTWARE, and FragmentHelpList
 * passes TYPE_HELP_USER or TYPE_HELP_DEVICE. Tapping the title pops the back stack.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;

public class FragmentAboutDetail extends FragmentPadMaster {

	/**
	 * Bundle key shared with the callers that build this fragment's arguments.
	 */
	public static final String TYPE_KEY = "string";
	public static final int TYPE_SOFTWARE = 0;
	public static final int TYPE_HELP_USER = 1;
	public static final int TYPE_HELP_DEVICE = 2;

	private TextView titleText;
	private TextView contentText;
	private ScrollView scrollView;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_about_detail,
				container, false);
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		contentText = (TextView) rootView.findViewById(R.id.content_text);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		scrollView.setBackgroundResource(R.drawable.common_white_bg);
		titleText.setOnClickListener(clickListener);

		// Arguments must be set before the view is created. A Bundle without the key yields 0 from
		// getInt, which selects TYPE_SOFTWARE.
		type = getArguments().getInt(TYPE_KEY);
		switch (type) {
		case TYPE_SOFTWARE:
			titleText.setText(R.string.software_description);
			contentText.setText(R.string.software_description_text);
			break;
		case TYPE_HELP_USER:
			titleText.setText(R.string.help_user);
			contentText.setText(R.string.help_user_text);
			break;
		case TYPE_HELP_DEVICE:
			titleText.setText(R.string.help_device);
			contentText.setText(R.string.help_device_text);
			break;

		// Any other value leaves the title and content as the layout defines them.
		default:
			break;
		}
		return rootView;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
			case R.id.tv_center:
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// As in the other pad fragments, the last back-stack entry is never popped here.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			}
		}
	};
}
