/*
 * Holds shared string constants: a preferences file name and a stored key name.
 */
package com.branoro.msmartssk.common.util;

public class ExConst {
    public static final String PREF_FILENAME = "livingnow.pref";
    public static final String SP_KEY_DATA_VERSION = "dataVersion";

}
