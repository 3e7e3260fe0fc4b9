package com.branoro.ai.appliances.utilitys.cache;

import com.branoro.ai.appliances.datas.DataHome;

import java.util.ArrayList;
import java.util.List;

/** The homes of the signed-in user as the home model last heard them, one per home id. */
public class HomeListCache {

	private static HomeListCache sInstance;
	private final List<DataHome> mHomes = new ArrayList<DataHome>();

	public static synchronized HomeListCache getInstance() {
		if (sInstance == null) {
			sInstance = new HomeListCache();
		}
		return sInstance;
	}

	public synchronized void addHome(DataHome home) {
		if (home != null && !mHomes.contains(home)) {
			mHomes.add(home);
		}
	}

	public synchronized void addHomes(List<DataHome> homes) {
		if (homes != null) {
			for (DataHome home : homes) {
				addHome(home);
			}
		}
	}

	/** Removes the home with the same id. */
	public synchronized void removeHome(DataHome home) {
		mHomes.remove(home);
	}

	public synchronized void clear() {
		mHomes.clear();
	}

	public synchronized List<DataHome> getHomes() {
		return new ArrayList<DataHome>(mHomes);
	}
}
