/*
 * Pages device cards in a fragment pager backed by a shared device list. It shows a device's own
 * fragment only on the current page or on pages queued through addUpdatePositions, and a blank
 * placeholder fragment elsewhere. getItem records every fragment it hands out in fragmentList,
 * which updateFragments, clearFragments and clearFragmentList later index by page and remove
 * through the child fragment manager. getItemPosition relies on a call counter that
 * notifyDataSetChanged resets to zero, so each refresh pass counts pages from the start. Removals
 * are committed with state loss allowed and executed at once, before list slots are replaced.
 */
package com.branoro.ai.appliances.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.branoro.ai.appliances.fragments.FragmentDevices;
import com.branoro.ai.appliances.fragments.card.FragmentCard;
import com.branoro.ai.appliances.fragments.card.FragmentLoadingCard;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends CustomFragmentPagerAdapter {
    private static final String TAG = "CardAdapter";

    /**
     * Held by reference to the caller's list; setFragments swaps it, and getCount and getItem read
     * it directly.
     */
    private List<ExDataDevice> DeviceList;
    private List<Fragment> fragmentList;
    /**
     * Page positions are stored as decimal strings, e.g. page 3 as "3". addUpdatePositions adds
     * one without duplicates, and getItem removes it once the real fragment has been handed out.
     */
    private List<String> updatePositions;

    private FragmentManager parentFm;
    private FragmentManager childFm;
    private FragmentDevices fragmentDevices;

    /**
     * Counts getItemPosition calls since the last notifyDataSetChanged; the nth call is treated as
     * page n.
     */
    private int index = 0;

    public CardAdapter(FragmentManager parentFm,FragmentManager chindFm,List<ExDataDevice> DeviceList,FragmentDevices fragmentDevices) {
        super(chindFm);
        this.childFm = chindFm;
        this.DeviceList=DeviceList;
        this.parentFm = parentFm;
        this.fragmentDevices = fragmentDevices;
        fragmentList = new ArrayList<>();
        updatePositions = new ArrayList<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null ;
    }
    @Override
    public int getCount() {
        return DeviceList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Defaults to POSITION_NONE, so with no FragmentDevices or no devices every page is
        // reported as changed and index does not advance.
        int position = POSITION_NONE;
        if(fragmentDevices != null &&  getCount() > 0) {
            int currentIndex =  fragmentDevices.getCurrentPagerIdx();
            LogUtil.d(TAG, " CardAdapter " + index + " getItemPosition " +currentIndex);
            String indexStr = index +"";
            // Example: with current page 1 and updatePositions holding "3", calls 0 to 3 give
            // UNCHANGED, NONE, UNCHANGED, NONE.
            if (index == currentIndex || updatePositions.contains(indexStr)) {
                position = POSITION_NONE;
            } else {
                position = POSITION_UNCHANGED;
            }
            index++;
        }

        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.d(TAG, " instantiateItem " +position);
        Object object = super.instantiateItem(container, position);
        return  object;
    }

    @Override
    public Fragment getItem(int aPosition) {
        ExDataDevice device = DeviceList.get(aPosition);

        LogUtil.d(TAG, " getCurrentPagerIdx " + fragmentDevices.getCurrentPagerIdx()  + " isLoading " + device.isLoading + " aPosition " + aPosition);
        Fragment fragment;
        String position = aPosition + "";
        // A page that is neither current nor queued gets a fresh empty Fragment as a placeholder,
        // and each placeholder is appended to fragmentList.
        if(fragmentDevices.getCurrentPagerIdx() != aPosition && !updatePositions.contains(position)) {
            fragment = new Fragment();
            if (!fragmentList.contains(fragment)) {
                fragmentList.add(fragment);
            }

        } else {
            // The queued mark is used up here, so the next getItem for this page gives a
            // placeholder again unless the page is current.
            updatePositions.remove(position);
            fragment = DeviceList.get(aPosition).fragment;
            if (!fragmentList.contains(fragment)) {
                fragmentList.add(fragment);
            }
        }

        return fragment;
    }

    public  void addUpdatePositions(final int index) {


        String position = index + "";

        if(!updatePositions.contains(position)) {
            updatePositions.add(position);
        }
    }


    /**
     * Returns false only when the slot already holds a FragmentCard or FragmentLoadingCard and
     * isUpdateFragmentCard is false. An index at or past fragmentList's size changes nothing and
     * returns true.
     */
    public synchronized boolean updateFragments(final int index,boolean isUpdateFragmentCard) {
        boolean isHaveUpdate = true;
        LogUtil.d("FragmentDevices", " this.fragmentList " + fragmentList.size() );


        FragmentTransaction transaction = childFm.beginTransaction();
        if(DeviceList != null && fragmentList.size() > index) {
            Fragment fragment = fragmentList.get(index);
            LogUtil.d("FragmentDevices", " FragmentCardFragmentCardFragmentCardFragmentCard " + index );
            if((fragment instanceof FragmentCard) || fragment instanceof FragmentLoadingCard) {
                // A card slot is swapped for the device's fragment without notifyDataSetChanged,
                // so the pager is not asked to refresh from here.
                if(isUpdateFragmentCard) {
                    LogUtil.d("FragmentDevices", "   ft.remove(fragment) " + fragment );
                    transaction.remove(fragment);
                    ExDataDevice exDataDevice1 = DeviceList.get(index);
                    fragmentList.set(index, exDataDevice1.fragment);
                    transaction.commitAllowingStateLoss();
                    // executePendingTransactions runs the removal now, before anything reads the
                    // fragment manager again.
                    childFm.executePendingTransactions();
                } else {
                    isHaveUpdate = false;
                }
            } else {
                // A placeholder slot is replaced by the device's fragment, and
                // notifyDataSetChanged then makes the pager call getItemPosition again. Example:
                // index 2 holding a placeholder gets DeviceList.get(2).fragment.
                LogUtil.d(TAG, " updateFragments " + index);
                transaction.remove(fragment);

                ExDataDevice exDataDevice = DeviceList.get(index);
                fragmentList.set(index, exDataDevice.fragment);
                transaction.commitAllowingStateLoss();
                childFm.executePendingTransactions();
                notifyDataSetChanged();
            }
        }

        return isHaveUpdate;
    }

    /**
     * 重置Fragment
     * @param index
     */
    public void clearFragments(final int index) {

        // Puts a new placeholder in the slot after removing its fragment. An index past
        // fragmentList throws before set, so the list stays unchanged and the exception is only
        // printed.
        if (DeviceList != null) {
            try {
                FragmentTransaction transaction = childFm.beginTransaction();
                Fragment fragment = fragmentList.get(index);
                transaction.remove(fragment);

                Fragment noneFragment = new Fragment();
                fragmentList.set(index,noneFragment);
                transaction.commitAllowingStateLoss();
                childFm.executePendingTransactions();
                notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
    public void clearAllFragments() {
        if(DeviceList != null) {
            LogUtil.d(TAG, "DeviceList " +fragmentList.size());
            // Each device fragment is removed in its own transaction. clearFragmentList then
            // removes whatever fragmentList still holds and empties both lists.
            for (ExDataDevice DataDevice : DeviceList) {
                FragmentTransaction transaction = childFm.beginTransaction();
                transaction.remove(DataDevice.fragment);
                transaction.commitAllowingStateLoss();
                childFm.executePendingTransactions();
            }

            clearFragmentList();
        }
    }
    public void setFragments(List<ExDataDevice> DeviceList) {
        // The old list's fragments are removed in one transaction before the new list takes over;
        // fragmentList and updatePositions are left as they are.
        if(this.DeviceList != null) {
            FragmentTransaction transaction = childFm.beginTransaction();
            for (int i = 0, j = this.DeviceList.size(); i < j; i++) {
                ExDataDevice DataDevice = this.DeviceList.get(i);
                transaction.remove(DataDevice.fragment);
            }
            transaction.commitAllowingStateLoss();
            childFm.executePendingTransactions();
        }

        this.DeviceList =DeviceList;
        notifyDataSetChanged();
    }

    /**
     * index值重新赋值为0
     */
    @Override
    public void notifyDataSetChanged() {
        // Reset before calling super, so the getItemPosition calls in the refresh that follows
        // start counting at page 0.
        index = 0;
        super.notifyDataSetChanged();
    }

    public void clearFragmentList() {
        if(fragmentList != null && updatePositions != null) {
            LogUtil.d(TAG, "fragmentList " + fragmentList.size());

            for(Fragment fragment : fragmentList) {
                FragmentTransaction transaction = childFm.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                childFm.executePendingTransactions();
            }

            fragmentList.clear();
            updatePositions.clear();
        }
    }

}
