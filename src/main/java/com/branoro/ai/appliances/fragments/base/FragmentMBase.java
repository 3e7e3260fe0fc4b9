/*
 * Base fragment that gives each subclass its own log tag, an int constant and an onSelected hook
 * that only logs.
 */
package com.branoro.ai.appliances.fragments.base;

import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;

public class FragmentMBase extends FragmentBase {
    protected String TAG = getClass().getSimpleName();

    protected final static int USER_FOR_LOGIN = 10000;









    /**
     * 当页面被选中时调用
     */
    public void onSelected() {
        HelperLog.i(TAG,"onSelected call.");
    }



}
