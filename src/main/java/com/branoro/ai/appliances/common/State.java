/*
 * Abstract state whose subclasses supply the entry and exit hooks that StateManager.change calls
 * during a switch.
 */
package com.branoro.ai.appliances.common;

/**
 * 抽象状态类
 * 状态切换及数据处理
 */

public abstract class State implements IResult{
    // 构造函数
    public State() {
    }

    /**
     * 进入状态
     */
    protected abstract void onEntry();

    /**
     * 退出状态
     */
    protected abstract void onExit();

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("State").append("<");
        return formatter.append(super.toString()).append(">").toString();
    }
}
