/*
 * Orders ScanResultContainer objects by comparing their getCompareInfo values; any other object
 * type throws ClassCastException.
 */
package com.branoro.ai.appliances.utilitys;

import java.util.Comparator;

public class ComparatorScanResultContainer implements Comparator{


	@Override
	public int compare(Object arg0, Object arg1) {
		ScanResultContainer dev1 = (ScanResultContainer) arg0;
		ScanResultContainer dev2 = (ScanResultContainer) arg1;
		return dev1.getCompareInfo().compareTo(dev2.getCompareInfo());
	}

}
