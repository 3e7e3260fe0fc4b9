/*
 * Holds two pieces of in-memory state in one shared, lazily created instance: a HashSet of
 * HomeInfo, and two FamilyInfo lists for created and entered families. Each family list is
 * re-sorted by family id after every add. Every mutator notifies observers. The getters hand out
 * the live collections. getAllFamilys joins the created list and then the entered list into a
 * third, reused list.
 */
package com.branoro.ai.appliances.datas.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.branoro.ai.appliances.content.TableHome;
import com.branoro.ai.appliances.datas.FamilyInfo;
import com.branoro.ai.appliances.datas.HomeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class HomesManager extends Observable {
    private static HomesManager sInstance;

    /**
     * Reused buffer filled only by getAllFamilys.
     */
    private ArrayList<FamilyInfo> mFamilyInfoList = new ArrayList<FamilyInfo>();
    /**
     * Created families, sorted by family id.
     */
    private ArrayList<FamilyInfo> mFamilyInfoList1 = new ArrayList<FamilyInfo>();
    /**
     * Entered families, sorted by family id.
     */
    private ArrayList<FamilyInfo> mFamilyInfoList2 = new ArrayList<FamilyInfo>();
    private SortHomeComparator sortHomeComparator = new SortHomeComparator();

    /**
     * Duplicates collapse according to HomeInfo's equals and hashCode.
     */
    private HashSet<HomeInfo> mHomes = new HashSet<HomeInfo>();

    private HomesManager() {

    }

    public static HomesManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomesManager();
        }
        return sInstance;
    }

    public void registerObserver(Context context) {
        ContentObserver homeDataObserver = new HomeDataObserver();
        if (context != null) {
            context.getContentResolver().registerContentObserver(TableHome.URI_TABLE_HOME, true, homeDataObserver);
        }
    }

    class HomeDataObserver extends ContentObserver {

        HomeDataObserver() {
            super(new Handler());
        }

        /**
         * Only calls super, so a change to the home table leaves this manager's state as it is.
         */
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

    }

    public void setHomes(List<HomeInfo> homes) {
        mHomes.clear();
        mHomes.addAll(homes);
        setChanged();
        notifyObservers();
    }

    public void addHomes(List<HomeInfo> homes) {
        mHomes.addAll(homes);
        setChanged();
        notifyObservers();
    }

    public void addHome(HomeInfo home) {
        mHomes.add(home);
        setChanged();
        notifyObservers();
    }

    public void removeHome(HomeInfo home) {
        mHomes.remove(home);
        setChanged();
        notifyObservers();
    }

    /**
     * Removes every home whose id matches, ignoring case. The iterator's remove avoids a
     * ConcurrentModificationException during the loop. Observers are notified even when nothing
     * matched.
     */
    public void removeHome(String home) {
        Iterator<HomeInfo> iter = mHomes.iterator();
        while (iter.hasNext()) {
            final HomeInfo info = iter.next();
            if (info.id.equalsIgnoreCase(home)) {
                iter.remove();
            }
        }
        setChanged();
        notifyObservers();
    }

    public void clearHomes() {
        mHomes.clear();
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the live set, so a caller that changes it bypasses observer notification.
     */
    public HashSet<HomeInfo> getAllHomes() {
        return mHomes;
    }


    public void addCreateFamilys(FamilyInfo info) {
        mFamilyInfoList1.add(info);
        // The list is sorted again after each add, and the same family can be added twice.
        Collections.sort(mFamilyInfoList1,sortHomeComparator);
        setChanged();
        notifyObservers();
    }

    public void removeAllCreateFamilys() {
        mFamilyInfoList1.clear();
        setChanged();
        notifyObservers();
    }

    public void removeCreateFamilys(FamilyInfo info) {
        // List.remove drops only the first element that is equal to info.
        mFamilyInfoList1.remove(info);
        setChanged();
        notifyObservers();
    }

    public ArrayList<FamilyInfo> getCreateFamilys() {
        return mFamilyInfoList1;
    }


    public void addEnterFamilys(FamilyInfo info) {
        mFamilyInfoList2.add(info);
        Collections.sort(mFamilyInfoList2,sortHomeComparator);
        setChanged();
        notifyObservers();
    }

    public void removeEnterFamilys(FamilyInfo info) {
        mFamilyInfoList2.remove(info);
        setChanged();
        notifyObservers();
    }

    public void removeAllEnterFamilys() {
        mFamilyInfoList2.clear();
        setChanged();
        notifyObservers();
    }

    public ArrayList<FamilyInfo> getEnterFamilys() {
        return mFamilyInfoList2;
    }


    public void clearAll() {
        mFamilyInfoList1.clear();
        mFamilyInfoList2.clear();
        setChanged();
        notifyObservers();
    }

    /**
     * Counts only the two family lists; the homes set is not included.
     */
    public int size() {
        return mFamilyInfoList1.size() + mFamilyInfoList2.size();
    }

    /**
     * Every call clears and refills the same list object, so a list returned earlier changes on
     * the next call.
     */
    public ArrayList<FamilyInfo> getAllFamilys() {
        mFamilyInfoList.clear();
        mFamilyInfoList.addAll(mFamilyInfoList1);
        mFamilyInfoList.addAll(mFamilyInfoList2);
        return mFamilyInfoList;
    }

    public class SortHomeComparator implements Comparator<FamilyInfo> {
        public int compare(FamilyInfo o1, FamilyInfo o2) {

            // Orders families ascending by the natural ordering of their ids.
            return o1.getmFamilyId().compareTo(o2.getmFamilyId());

        }
    }
}
