/*
 * Holds the homes for the family list in two lists, homes the user created and homes the user
 * joined, behind one lazily built shared instance. Callers fill the lists with the add methods,
 * read them back with the getters, and empty both with clear before a reload.
 */
package com.branoro.ai.appliances.utilitys.family;

import com.branoro.ai.appliances.datas.FamilyInfo;

import java.util.ArrayList;

/** The family list screen's homes, in two sections: those the user created and those joined. */
public class HomeListCache {

	private static HomeListCache sInstance;
	private final ArrayList<FamilyInfo> mCreated = new ArrayList<FamilyInfo>();
	private final ArrayList<FamilyInfo> mJoined = new ArrayList<FamilyInfo>();

	/**
	 * Only the instance creation is synchronized; adding to, reading and clearing the lists have
	 * no locking.
	 */
	public static synchronized HomeListCache getInstance() {
		if (sInstance == null) {
			sInstance = new HomeListCache();
		}
		return sInstance;
	}

	public void addCreatedFamily(FamilyInfo family) {
		mCreated.add(family);
	}

	public void addJoinedFamily(FamilyInfo family) {
		mJoined.add(family);
	}

	/**
	 * Returns the live list rather than a copy, so later adds or a clear show up in what the
	 * caller holds.
	 */
	public ArrayList<FamilyInfo> getCreatedFamilies() {
		return mCreated;
	}

	public ArrayList<FamilyInfo> getJoinedFamilies() {
		return mJoined;
	}

	public int getFamilyCount() {
		return mCreated.size() + mJoined.size();
	}

	public void clear() {
		mCreated.clear();
		mJoined.clear();
	}
}
