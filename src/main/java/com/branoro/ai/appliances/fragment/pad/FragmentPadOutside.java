/*
 * Adds nothing to FragmentPad, so it inherits that class's proxy-based notice routing.
 */
package com.branoro.ai.appliances.fragment.pad;

public abstract class FragmentPadOutside extends FragmentPad {

}
