/*
 * Abstract async base, adding nothing, for the audio player and recorder.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;

public abstract class ModelFileBase extends ModelAsync implements INoticeAsyncDisposer {

}
