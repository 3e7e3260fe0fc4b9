/*
 * Holds an integer start and end; the constructor stores them as given, with no check that start
 * does not exceed end.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

public class DataRange extends Data {
	private static final long serialVersionUID = 4562987219938968950L;

	public DataRange() {

	}
	
	public DataRange(int start, int end) {
		mStart = start;
		mEnd = end;
	}

	/**
	 * Plain public ints, so the no-argument constructor leaves both at 0.
	 */
	public int mStart;
	public int mEnd;
	
	@Override
	public String toString() {
		return new StringBuffer().append("DataRange<")
				.append("mStart:").append(mStart)
				.append(",mEnd:").append(mEnd)
				.append(super.toString())
				.append(">").toString();	
	}

	
}
