/*
 * Bridges notices to an Android Handler. onCreate registers the view through addSelfDisposer, and
 * doDisposeNotice posts each received Notice as a message with code 210100. onDestroy unregisters
 * and drops the Handler, after which every notice reports failure.
 */
package com.branoro.ai.appliances.view;

import android.os.Handler;

import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeExchanger;

/**
 * 视图基类
 */
public class ViewBase extends NoticeExchanger implements IMessage {
    //发送处理器
    private Handler mHandler;

    public ViewBase(Handler handler) {
        // The value 2 is passed to NoticeExchanger unchanged; the subclasses pass the same value
        // to their NoticeMatcher entries.
        super(2);
        mHandler = handler;
    }

    /**
     * 创建回调
     */
    public void onCreate(){
        //添加为通告的处置方
        addSelfDisposer();
    }

    /**
     * 启动回调
     */
    public void onStart(){

    }

    /**
     * 停止回调
     */
    public void onStop(){

    }

    /**
     * 销毁回调
     */
    public void onDestroy(){
        //从通告处置方来源中移除
        popSelfDisposer();
        //置空消息处理器
        mHandler = null;
    }

    /**
     * 获取消息处理器
     */
    public Handler getHandler(){
        return mHandler;
    }

    /**
     * 实现通告处理：转发到消息处理器，成功返回0，失败返回1
     */
    @Override
    protected int doDisposeNotice(Notice notice){
        // Returns 0 only when a Handler is still held and sendMessage accepts the message;
        // sendMessage returns false when the target looper is exiting, which also yields 1.
        if (mHandler != null && mHandler.sendMessage(mHandler.obtainMessage(210100, notice))){
            return 0;
        }
        else{
            return 1;
        }
    }
}
