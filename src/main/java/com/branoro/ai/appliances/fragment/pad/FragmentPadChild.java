/*
 * Pad fragment that adds, replaces and removes fragments tagged with the decimal hashCode of each
 * fragment, by default in a partner container.
 */
package com.branoro.ai.appliances.fragment.pad;

import android.support.v4.app.Fragment;

public abstract class FragmentPadChild extends FragmentPadMaster {

	/**
	 * Container id from the one-argument constructor; the no-argument constructor leaves it 0.
	 */
	private int mPartner;

	public FragmentPadChild() {

	}

	public FragmentPadChild(int partner) {
		mPartner = partner;
	}

	protected int addFragment(Fragment source) {
		// A null fragment returns 3 without reaching the activity. Otherwise a fragment whose
		// hashCode is 255 gets the tag "255".
		return source == null ? 3 : super.addFragment(mPartner, source, String.valueOf(source.hashCode()));
	}

	protected int replaceFragment(Fragment source) {
		return source == null ? 3 : super.replaceFragment(mPartner, source, String.valueOf(source.hashCode()));
	}

	@Override
	protected int addFragment(int containerId, Fragment fragment) {
		return fragment == null ? 3 : super.addFragment(containerId, fragment, String.valueOf(fragment.hashCode()));
	}

	@Override
	protected int replaceFragment(int containerId, Fragment fragment) {
		return fragment == null ? 3 : super.replaceFragment(containerId, fragment, String.valueOf(fragment.hashCode()));
	}

	@Override
	public int removeFragment(Fragment source) {
		// Removal passes the same hash string as the back-stack name.
		return source == null ? 3 : super.removeFragment(source, String.valueOf(source.hashCode()));
	}

}
