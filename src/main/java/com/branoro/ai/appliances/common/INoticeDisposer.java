package com.branoro.ai.appliances.common;

/**
 * This extends IResult and INotice so implementers use result codes and IDs unqualified.
 */
public interface INoticeDisposer extends IResult, INotice {
	
	//=======================
	//deliver notice parma 'notice',and result will be set in parma 'notice'
	//=======================
	public int disposeNotice(Notice notice);
}
