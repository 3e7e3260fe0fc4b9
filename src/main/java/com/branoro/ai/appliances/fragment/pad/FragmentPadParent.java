/*
 * Pad fragment that adds or replaces fragments, by default in a child container. It uses this
 * parent's own hashCode as both the tag and the back-stack name.
 */
package com.branoro.ai.appliances.fragment.pad;

import android.support.v4.app.Fragment;

public abstract class FragmentPadParent extends FragmentPadMaster {

	/**
	 * Container id from the one-argument constructor; it is 0 otherwise.
	 */
	private int mChild;

	public FragmentPadParent() {

	}

	public FragmentPadParent(int child) {
		mChild = child;
	}

	protected int addFragment(Fragment fragment) {
		// The hash is this parent's, not the added fragment's, so every fragment it adds gets the
		// same tag and back-stack name. A null fragment returns 3.
		return fragment == null ? 3 : super.addFragment(mChild, fragment, String.valueOf(hashCode()), String.valueOf(hashCode()));
	}

	@Override
	protected int addFragment(int containerId, Fragment fragment) {
		return fragment == null ? 3 : super.addFragment(containerId, fragment, String.valueOf(hashCode()), String.valueOf(hashCode()));
	}

	protected int replaceFragment(Fragment fragment) {
		return fragment == null ? 3 : super.replaceFragment(mChild, fragment, String.valueOf(hashCode()),
				String.valueOf(hashCode()));
	}

	@Override
	protected int replaceFragment(int containerId, Fragment fragment) {
		return fragment == null ? 3 : super.replaceFragment(containerId, fragment, String.valueOf(hashCode()),
				String.valueOf(hashCode()));
	}

	@Override
	public int removeFragment(Fragment fragment) {
		// Removal passes the same parent hash as the back-stack name.
		return fragment == null ? 3 : super.removeFragment(fragment, String.valueOf(hashCode()));
	}

}
