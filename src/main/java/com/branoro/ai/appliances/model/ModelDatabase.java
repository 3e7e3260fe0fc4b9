/*
 * Abstract async model that adds nothing; ModelAcount extends it.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;

public abstract class ModelDatabase extends ModelAsync implements INoticeAsyncDisposer {

}
