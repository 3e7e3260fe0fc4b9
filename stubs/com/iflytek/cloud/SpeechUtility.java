// Stand-in for the iFlytek MSC speech library (not served by any registry): the process-wide engine
// set-up, which here has nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
