package com.branoro.ai.appliances.activity;

/**
 * @Description 母设备页面中转类
 */

public abstract class ActivityMaster extends ActivityInside {

}
