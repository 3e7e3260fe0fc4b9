package com.branoro.ai.appliances.utilitys;

/** The login screens' name for utility.PropertyManager's getConfig/setConfig. */
public class PreferenceUtils extends com.branoro.ai.appliances.utility.PropertyManager {
}
