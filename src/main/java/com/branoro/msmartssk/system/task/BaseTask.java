/*
 * Abstract start/stop contract for the tasks TaskService runs; subclasses set name in their
 * constructor.
 */
package com.branoro.msmartssk.system.task;

/**
 * 描述：任务基类
 */

public abstract class BaseTask {
    public static final String NAME = "BaseTask";

    protected String name = "BaseTask";

    public String getName() {
        return name;
    }

    public abstract void startTask();

    public abstract void stopTask();
}
