/*
 * Keeps one shared store of homes plus two family lists, one filled through the create methods and
 * one through the enter methods, and notifies java.util.Observable observers after each mutator.
 * Every add, remove or clear calls setChanged before notifyObservers, because Observable skips
 * notification when the changed flag is not set. Observers are told even when nothing actually
 * changed, such as removing an absent entry. Getters return the live internal collections, so
 * edits made through them do not notify.
 */
package com.branoro.ai.appliances.utilitys.managers;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.branoro.ai.appliances.content.TableHome;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.FamilyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Observable;

public class FamilysManager extends Observable {


    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FamilysManager sInstance;

    /**
     * Scratch list reused by getAllFamilys and rebuilt on each call.
     */
    private ArrayList<FamilyInfo> mFamilyInfoList = new ArrayList<>();

    private ArrayList<FamilyInfo> mFamilyInfoList1 = new ArrayList<>();
    private ArrayList<FamilyInfo> mFamilyInfoList2 = new ArrayList<>();

    /**
     * 所有的家庭信息存取
     */
    private HashSet<DataHome> mHomes = new HashSet<>();

    private FamilysManager() {
    }

    public static FamilysManager getInstance() {
        if (sInstance == null) {
            sInstance = new FamilysManager();
        }
        return sInstance;
    }

    /**
     * Each call registers a new observer on the home table URI, with descendant URIs included; a
     * null context registers nothing.
     */
    public void registerObserver(Context context) {
        HomeDataObserver homeDataObserver = new HomeDataObserver();
        if (context != null) {
            context.getContentResolver().registerContentObserver(TableHome.URI_TABLE_HOME, true, homeDataObserver);
        }
    }


    public void addHomes(ArrayList<DataHome> datas) {
        // Entries that are equal by DataHome equals and hashCode collapse into one.
        mHomes.addAll(datas);
        setChanged();
        notifyObservers();
    }

    public void addHome(DataHome data) {
        mHomes.add(data);
        setChanged();
        notifyObservers();
    }

    public void removeHome(DataHome data) {
        mHomes.remove(data);
        setChanged();
        notifyObservers();
    }

    public void clearHomes() {
        mHomes.clear();
        setChanged();
        notifyObservers();
    }

    public HashSet<DataHome> getAllHomes() {
        return mHomes;
    }

    /**
     * 添加创建的家庭并排序
     */
    public void addCreateFamilys(FamilyInfo familyInfo) {
        mFamilyInfoList1.add(familyInfo);
        // The comparator returns 0 for every pair and Collections.sort is stable, so the list
        // keeps insertion order.
        Collections.sort(mFamilyInfoList1, sortHomeComparator);
        setChanged();
        notifyObservers();
    }

    public void removeAllCreateFamilys() {
        mFamilyInfoList1.clear();
        setChanged();
        notifyObservers();
    }

    public void removeCreateFamilys(FamilyInfo familyInfo) {
        mFamilyInfoList1.remove(familyInfo);
        setChanged();
        notifyObservers();
    }

    public ArrayList<FamilyInfo> getCreateFamilys() {
        return mFamilyInfoList1;
    }

    /**
     * 添加参加的家庭并排序
     */
    public void addEnterFamilys(FamilyInfo familyInfo) {
        mFamilyInfoList2.add(familyInfo);
        Collections.sort(mFamilyInfoList2, sortHomeComparator);
        setChanged();
        notifyObservers();
    }

    public void removeEnterFamilys(FamilyInfo familyInfo) {
        mFamilyInfoList2.remove(familyInfo);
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


    /**
     * All three collections are cleared and observers are notified once, not once per collection.
     */
    public void clearAll() {
        mHomes.clear();
        mFamilyInfoList1.clear();
        mFamilyInfoList2.clear();
        setChanged();
        notifyObservers();
    }

    /**
     * Counts the created and entered families only; homes in the set are not included.
     */
    public int size() {
        return mFamilyInfoList1.size() + mFamilyInfoList2.size();
    }

    /**
     * Created entries come first, then entered ones: with 2 created and 3 entered, the result
     * holds 5 entries with the created two at indexes 0 and 1. The same list object is returned
     * each time, so a reference kept from an earlier call changes on the next call.
     */
    public ArrayList<FamilyInfo> getAllFamilys() {
        mFamilyInfoList.clear();
        mFamilyInfoList.addAll(mFamilyInfoList1);
        mFamilyInfoList.addAll(mFamilyInfoList2);

        return mFamilyInfoList;
    }

    private SortHomeComparator sortHomeComparator = new SortHomeComparator();

    public class SortHomeComparator implements Comparator<FamilyInfo> {

        @Override
        public int compare(FamilyInfo lhs, FamilyInfo rhs) {
            return 0;
        }
    }


    class HomeDataObserver extends ContentObserver {

        HomeDataObserver() {
            // new Handler() binds to the calling thread's Looper, so registerObserver must run on
            // a thread that has one, and change callbacks are delivered on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

    }

}
