/*
 * Abstract NoticeExchanger subtype adding only a module constructor and its own toString label;
 * all exchange behaviour is inherited.
 */
package com.branoro.ai.appliances.common;

public abstract class NoticeAsyncExchanger extends NoticeExchanger {

    public NoticeAsyncExchanger(int module) {
        super(module);
    }
    
    public String toString() {
        return new StringBuffer().append("NoticeAsyncExchanger<").append(super.toString()).append(">").toString();
    }

}
