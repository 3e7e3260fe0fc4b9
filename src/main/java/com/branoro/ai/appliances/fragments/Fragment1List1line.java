/*
 * Shows a one-line list of six fixed appliance types: onCreateView inflates the layout, finds the
 * ListView and calls loadItems, which fills the list and attaches a ListItemAdapter.
 */
package com.branoro.ai.appliances.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utilitys.ListItemAdapter;

import java.util.ArrayList;

public class Fragment1List1line extends FragmentBase {
    /**
     * Created once in the constructor and reused each time the view is rebuilt.
     */
    private ArrayList<DataListItem> items;

    private ListView listView;

    public Fragment1List1line() {
        items = new ArrayList<DataListItem>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fault_handling_1list1line, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        loadItems();
        return rootView;
    }
    private void loadItems() {
        // Clearing first keeps a recreated view from appending the six entries a second time.
        items.clear();
        // Each entry pairs a localized name with an empty second field.
        items.add(new DataListItem(getString(R.string.microwave), ""));
        items.add(new DataListItem(getString(R.string.refrigerator), ""));
        items.add(new DataListItem(getString(R.string.ricecooker), ""));
        items.add(new DataListItem(getString(R.string.clotheswasher), ""));
        items.add(new DataListItem(getString(R.string.airconditioner), ""));
        items.add(new DataListItem(getString(R.string.otherappliance), ""));
        // The adapter gets the application context, and the fragment must be attached for
        // getActivity to be non-null.
        ListItemAdapter adapter = new ListItemAdapter(getActivity().getApplicationContext(), items);
        listView.setAdapter(adapter);
    }
}
