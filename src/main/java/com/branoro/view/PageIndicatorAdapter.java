/*
 * Supplies a title and an icon resource id for each page position.
 */
package com.branoro.view;

public interface PageIndicatorAdapter {
	CharSequence getPageTitle(int position);
	int getPageIconResId(int position);
}
