/*
 * Abstract base that gives every plugin a NoticeExchanger constructed with 4.
 */
package com.branoro.ai.appliances.plugin;

import com.branoro.ai.appliances.common.NoticeExchanger;

public abstract class PluginBase extends NoticeExchanger
{
    public PluginBase()
    {
        super(4);
    }
    
}
