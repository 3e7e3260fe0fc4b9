/*
 * Shows a single inflated add-card layout. Once the view exists, it forces the inner linear layout
 * to full parent width and to the card_add_height dimension as its height. newInstance takes no
 * arguments and sets nothing on the fragment.
 */
package com.branoro.ai.appliances.fragments.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.DisplayUtil;

public class FragmentAdd extends Fragment {
    private View mView;
    private LinearLayout mAddLinely;

    public static FragmentAdd newInstance() {
        FragmentAdd fragment = new FragmentAdd();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_add, container, false);
        // The reference is kept so that onViewCreated can resize this layout after inflation.
        mAddLinely = (LinearLayout) mView.findViewById(R.id.add_lin);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Width fills the parent; height is card_add_height in pixels
        // when it is applied.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.card_add_height));
        // Replacing the layout params after inflation overrides whatever width and height the
        // layout file gave add_lin.
        mAddLinely.setLayoutParams(param);

    }
}
