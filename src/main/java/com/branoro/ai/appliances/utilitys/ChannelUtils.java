/*
 * Reads the first line of the app's raw config resource and returns it as the channel setting; an
 * empty or missing line becomes the literal text "null" instead of a null reference.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.ai.appliances.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChannelUtils {
    public static String getChannelConfig(Context context) {
        BufferedReader inputStream = new BufferedReader(new InputStreamReader(
                (context.getResources().openRawResource(R.raw.config))));
        String configInfo = null;
        try {
            configInfo = inputStream.readLine();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also covers a failed read, since configInfo then stays null.
        if (TextUtils.isEmpty(configInfo)) {
            configInfo = "null";
        }
        return configInfo;
    }
}
