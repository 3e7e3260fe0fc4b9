/*
 * Builds a side menu of fixed text items plus buttons added later, forwards item taps to a
 * MenuListener, and marks one item as selected. menuItems is the ordered list that
 * selectItemByText and selectItemByIndex walk to set each view's selected state and record
 * selectedIndex. setMenuListener must be called before any item is tapped, because onClick calls
 * the listener without a null check. resetMenuItems and addMenuButton let the host rebuild the
 * button part of the menu.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.List;

public class FragmentLeftMenu extends FragmentPadMaster implements View.OnClickListener {

    public static final int MENU_ITEM_0 = 0;
    public static final int MENU_ITEM_1 = 1;
    public static final int MENU_ITEM_2 = 2;
    public static final int MENU_ITEM_3 = 3;
    public static final int MENU_ITEM_4 = 4;

    private static final String TAG = "FragmentLeftMenu";
    private View rootView;
    private TextView familyText;
    private TextView settingText;
    private TextView shequText;
    private TextView customerServiceText;
    private LinearLayout menuList;

    private MenuListener menuListener;
    /**
     * Holds MENU_ITEM_4 until one of the selection methods runs.
     */
    private int selectedIndex = MENU_ITEM_4;
    /**
     * After setupViews the order is family, setting, shequ, customer service. resetMenuItems
     * changes it to family, shequ, customer service, setting, so the same index names a different
     * item before and after a reset.
     */
    private List<TextView> menuItems;

    public interface MenuListener {
        void openFamily();
        void openShequ();
        void openCustomerService();
        void openSetting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pad_left_menu, container, false);
        // Must come before setupViews, which appends to this list.
        initMenuItems();
        setupViews(rootView);
        return rootView;
    }

    private void initMenuItems() {
        menuItems = new ArrayList<TextView>();
    }

    private void setupViews(View rootView) {
        menuList = (LinearLayout) rootView.findViewById(R.id.menu_list);
        familyText = (TextView) rootView.findViewById(R.id.midea_family);
        familyText.setOnClickListener(this);
        menuItems.add(familyText);
        settingText = (TextView) rootView.findViewById(R.id.app_setting);
        settingText.setOnClickListener(this);
        menuItems.add(settingText);
        shequText = (TextView) rootView.findViewById(R.id.midea_shequ);
        shequText.setOnClickListener(this);
        menuItems.add(shequText);
        customerServiceText = (TextView) rootView.findViewById(R.id.midea_customer_service);
        customerServiceText.setOnClickListener(this);
        menuItems.add(customerServiceText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.midea_family:
            selectItemByText(familyText.getText());
            menuListener.openFamily();
            break;
        case R.id.midea_shequ:
            // The shequ item calls its listener without changing the selection.
            menuListener.openShequ();
            break;
        case R.id.midea_customer_service:
            menuListener.openCustomerService();
            // Here the listener runs before the selection changes, the reverse of the family case.
            selectItemByText(customerServiceText.getText());
            break;
        case R.id.app_setting:
            menuListener.openSetting();
            selectItemByText(settingText.getText());
            break;
        default:
            break;
        }
    }

    public void setMenuListener(MenuListener ml) {
        menuListener = ml;
    }

    public void resetMenuItems() {
        // Removes only the views inside menu_list; the four text items are re-added to the list,
        // not to the layout.
        menuList.removeAllViews();
        menuItems.clear();
        menuItems.add(familyText);
        menuItems.add(shequText);
        menuItems.add(customerServiceText);
        menuItems.add(settingText);
    }

    public void addMenuButton(Button menuButton) {
        menuList.addView(menuButton);
        // Buttons are appended after the text items, so after a reset the first button has index
        // 4.
        menuItems.add(menuButton);
    }

    public void selectItemByText(CharSequence itemText) {
        int len = menuItems.size();
        for (int i = 0; i < len; ++i) {
            TextView text = menuItems.get(i);
            // Matching compares the whole text, so when several items share it each is selected
            // and selectedIndex ends at the last match.
            if (itemText.equals(text.getText())) {
                HelperLog.debug(TAG, itemText.toString());
                selectedIndex = i;
                text.setSelected(true);
            } else {
                text.setSelected(false);
            }
        }
    }

    public void selectItemByIndex(int index) {
        int len = menuItems.size();
        for (int i = 0; i < len; ++i) {
            TextView text = menuItems.get(i);
            // An index outside 0 to size-1 clears every item's selection and leaves selectedIndex
            // unchanged.
            if (i == index) {
                text.setSelected(true);
                selectedIndex = i;
            } else {
                text.setSelected(false);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Gives the host the family item view itself.
     */
    public View getFamilyView() {
        return familyText;
    }

}
