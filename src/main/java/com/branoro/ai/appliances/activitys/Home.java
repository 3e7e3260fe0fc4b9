package com.branoro.ai.appliances.activitys;

import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.models.HomeManager;
import com.branoro.ai.appliances.utilitys.cache.HomeListCache;

import java.util.ArrayList;
import java.util.List;

/** The homes of a user for the all-devices list: the home cache first, else the local database. */
class Home {

	/** The cached homes of the signed-in user, or null when nothing is cached. */
	ArrayList<DataHome> getHomeListCacheByUserId(int userId) {
		List<DataHome> homes = HomeListCache.getInstance().getHomes();
		return homes.isEmpty() ? null : new ArrayList<DataHome>(homes);
	}

	ArrayList<DataHome> getHomesByUSERID(int userId) {
		return HomeManager.getLocalHomeList(userId);
	}
}
