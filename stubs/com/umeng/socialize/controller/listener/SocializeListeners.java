/*
 * Stand-in for the Umeng social SDK (served by no registry): the callbacks of sign-in and of the
 * platform's user information, as the login screen implements them.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
