/*
 * Base for state managers; change exits the old state before entering the new one, skips null on
 * either side and always returns 0.
 */
package com.branoro.ai.appliances.common;

/**
 * 抽象状态管理类, 负责状态管理
 */

public abstract class StateManager implements IResult{
    // 构造函数
    public StateManager() {
    }

    /**
     * 状态切换
     * @param stateOld 旧状态
     * @param stateNew 新状态
     * @return 0, 成功
     */
    protected static int change(State stateOld, State stateNew) {
        // 确保状态切换不会有问题
        if (stateOld != null) {
            // Exit runs first so the old state finishes before the new one starts.
            stateOld.onExit();
        }
        if (stateNew != null) {
            stateNew.onEntry();
        }

        return 0;
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("StateManager").append("<");
        return formatter.append(super.toString()).append(">").toString();
    }
}
