/*
 * Base fragment that gives subclasses a shown flag and a card view field; its view-created hook
 * only defers to Fragment.
 */
package com.branoro.ai.appliances.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.branoro.ai.appliances.fragments.card.ViewCard;

public class FragmentBase extends Fragment {
    protected boolean isShow;

    protected ViewCard mCardView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
