/*
 * Adds nothing to FragmentPadInside, so it inherits that class's push handling.
 */
package com.branoro.ai.appliances.fragment.pad;

public abstract class FragmentPadMaster extends FragmentPadInside {

}
