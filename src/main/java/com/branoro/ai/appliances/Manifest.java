/*
 * Holds the app's one custom permission name as a string constant.
 */
package com.branoro.ai.appliances;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.branoro.ai.appliances.permission.JPUSH_MESSAGE";
    }
}
