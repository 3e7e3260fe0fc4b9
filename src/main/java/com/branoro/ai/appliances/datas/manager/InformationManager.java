/*
 * Keeps unread push messages in a HashSet in one shared, lazily created instance and notifies
 * observers on each change. getUnReadInfos returns the live set. changedAndNotify lets a caller
 * fire a notification after changing that set itself.
 */
package com.branoro.ai.appliances.datas.manager;

import com.branoro.ai.appliances.datas.DataPushInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;

public class InformationManager extends Observable {

	private static InformationManager sInstance;

	private HashSet<DataPushInfo> unReadInfos = new HashSet<DataPushInfo>();

	private InformationManager() {
	}

	public static InformationManager getInstance() {
		if (sInstance == null) {
			sInstance = new InformationManager();
		}
		return sInstance;
	}

	/**
	 * Replaces the whole set rather than appending to it. A null list leaves the set untouched and
	 * sends no notification.
	 */
	public void addUnReadInfos(ArrayList<DataPushInfo> infos) {
		if (infos != null) {
			unReadInfos.clear();
			unReadInfos.addAll(infos);
			setChanged();
			notifyObservers();
		}
	}

	public void addUnReadInfo(DataPushInfo info) {
		unReadInfos.add(info);
		setChanged();
		notifyObservers();
	}

	public void removeUnReadInfo(DataPushInfo info) {
		unReadInfos.remove(info);
		setChanged();
		notifyObservers();
	}

	/**
	 * Finds the first entry with an equal id and breaks out of the loop before removing it, so the
	 * set is not changed while it is being iterated. Observers are notified even when no entry
	 * matched.
	 */
	public void removeUnReadInfo(String id) {
		DataPushInfo reInfo = null;
		for (DataPushInfo data : unReadInfos) {
			if (data.getId().equals(id)) {
				reInfo = data;
				break;
			}
		}
		if (reInfo != null) {
			unReadInfos.remove(reInfo);
		}
		setChanged();
		notifyObservers();
	}

	public void removeAllUnReadInfos() {
		unReadInfos.clear();
		setChanged();
		notifyObservers();
	}

	public int getUnReadInfosCount() {
		return unReadInfos.size();
	}

	public HashSet<DataPushInfo> getUnReadInfos() {
		return unReadInfos;
	}

	public void changedAndNotify() {
		setChanged();
		notifyObservers();
	}

}
