/*
 * Shows a fixed local card with a title, an info line, a center icon and three bottom buttons for
 * timer, power-off and more, all added to the base class's card view in onViewCreated. Each
 * control registers this fragment as its listener together with one of the ID constants. onClick
 * opens a CardMoreDialog only for ID_MORE, so presses on the center icon, timer or power-off match
 * no case and do nothing.
 */
package com.branoro.ai.appliances.fragments.card;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.base.FragmentBase;
import com.branoro.ai.appliances.views.CardMoreDialog;

public class FragmentLocalCard extends FragmentBase implements View.OnClickListener {

	private View mView;
	private Resources mResources;

	/**
	 * View ids handed to the card's containers, which onClick compares with v.getId().
	 */
	public static final int ID_BASE = 0x111;
	public static final int ID_TIMER = 0x112;
	public static final int ID_POWER = 0x113;
	public static final int ID_MORE = 0x114;
	public static final int ID_CENTER = 0x115;

	public static FragmentLocalCard newInstance() {
		FragmentLocalCard fragmentCard = new FragmentLocalCard();
		return fragmentCard;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_local_card, container, false);

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mResources is first set here, so nothing that runs before onViewCreated can read it.
		mResources = getActivity().getResources();
		isShow = true;
		mCardView.setTitle(mResources.getString(R.string.card_title));
		mCardView.setTitleInfo(mResources.getString(R.string.card_title_info));
		mCardView.addCenteIconContainer("", mResources.getDrawable(R.drawable.card_icon), ID_CENTER, FragmentLocalCard.this);
		mCardView.addDrawableBottomContainerWithDrawable(getActivity().getString(R.string.card_btn_timer),
				mResources.getDrawable(R.drawable.card_timer_selector), ID_TIMER,
				FragmentLocalCard.this);
		mCardView.addDrawableBottomContainerWithDrawable(getActivity().getString(R.string.card_btn_poweroff),
				mResources.getDrawable(R.drawable.card_power_selector), ID_POWER,
				FragmentLocalCard.this);
		mCardView.addDrawableBottomContainerWithDrawable(getActivity().getString(R.string.card_btn_more),
				mResources.getDrawable(R.drawable.card_more_selector), ID_MORE,
				FragmentLocalCard.this);

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ID_MORE:
			// The dialog gets an empty string and null for its other two arguments.
			CardMoreDialog cardMore = new CardMoreDialog(getActivity(), "", null);
			cardMore.show();
			break;
		}

	}
}
