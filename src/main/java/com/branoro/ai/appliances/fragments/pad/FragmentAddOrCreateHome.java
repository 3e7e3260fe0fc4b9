/*
 * Offers two buttons: entering the existing home or creating a new one. Entering only clears the
 * whole back stack. Creating clears it and then opens FragmentCreateHome with this fragment's own
 * arguments, from which that screen reads userId and userPsw. Tapping the title pops one entry
 * when more than one exists.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.IconTextButton;

public class FragmentAddOrCreateHome extends FragmentPadMaster {

	private TextView titleText;

	private static final int ENTER_HOME = 0;
	private static final int CREATE_HOME = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_create_or_add_home, container,false);
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		titleText.setOnClickListener(clickListener);
		
		IconTextButton enterHomeBtn = (IconTextButton) rootView.findViewById(R.id.btn_enter_home);
		enterHomeBtn.setOnClickListener(clickListener);
		IconTextButton createHomeBtn = (IconTextButton) rootView.findViewById(R.id.btn_create_home);
		createHomeBtn.setOnClickListener(clickListener);
		return rootView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			switch (view.getId()) {
			case R.id.tv_center:
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			case R.id.btn_enter_home:
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			case R.id.btn_create_home:
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				FragmentCreateHome createHome = new FragmentCreateHome();
				// Forwarding the same Bundle passes the login values on unchanged.
				createHome.setArguments(getArguments());
				replaceFragment(R.id.left, createHome, "ActivityPadMain");
				break;

			default:
				break;
			}
		}
	};

}
