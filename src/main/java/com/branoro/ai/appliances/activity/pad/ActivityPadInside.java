package com.branoro.ai.appliances.activity.pad;

import com.branoro.ai.appliances.activity.ActivityInside;

/**
 * Base of the pad's inner screens: the inner screen base under the pad's name.
 */
public abstract class ActivityPadInside extends ActivityInside {

}
