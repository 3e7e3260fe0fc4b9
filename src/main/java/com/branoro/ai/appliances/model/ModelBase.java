/*
 * Root of every model; passes 3 to the NoticeExternaler constructor.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.NoticeExternaler;

public abstract class ModelBase extends NoticeExternaler {

    public ModelBase() {
        super(3);
    }
}
