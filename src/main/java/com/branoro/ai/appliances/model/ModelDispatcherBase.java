/*
 * Notice dispatcher whose disposer factory maps notices 73010, 73011 and 73012 to ModelNetwork,
 * which it names by class.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.NoticeDispatcher;

public class ModelDispatcherBase extends NoticeDispatcher {

    public ModelDispatcherBase() {
        mDisposerFactory.addIDName(73010, ModelNetwork.class.getName());
        mDisposerFactory.addIDName(73011, ModelNetwork.class.getName());
        mDisposerFactory.addIDName(73012, ModelNetwork.class.getName());
    }
}
