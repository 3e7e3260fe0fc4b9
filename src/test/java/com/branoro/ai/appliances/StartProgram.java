package com.branoro.ai.appliances;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not a test; the suite skips it):
 *   mvn -B -ntp test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dvariant=pad]
 * starts the cloud stand-in on 127.0.0.1, starts the program from its launcher (the phone's, or the
 * pad's with -Dvariant=pad) and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        PhoneScreens.startCloud();
        Activity screen = PhoneScreens.launch("pad".equals(System.getProperty("variant")) ? "ActivityPadStart" : "ActivityPrepare");
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : PhoneScreens.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
