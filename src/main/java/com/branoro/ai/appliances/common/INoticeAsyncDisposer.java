package com.branoro.ai.appliances.common;

/**
 * This extends INotice and IResult so implementers use IDs and result codes unqualified.
 */
public interface INoticeAsyncDisposer extends INotice, IResult {
	
	//=======================
	//deliver notice parma 'notice',and result will be set in parma 'notice'
	//返回RESULT_ASYNC_DELAY表示需要继续异步处理
	//=======================
	public int asyncDisposeNotice(Notice notice);
}
