/*
 * Stand-in for the Umeng feedback client (served by no registry; the app calls its obfuscated
 * names). Feedback goes to an outside service: here the conversation and the user's contact
 * details are kept in memory for the life of the process. b() = the conversation, d() = the
 * saved user or null, a(user) = save the user, n() = send the user's details.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.d.a;
import com.umeng.fb.d.m;

public class FeedbackAgent {
    private static final a conversation = new a();
    private static m user;

    public FeedbackAgent(Context context) {
    }

    public a b() {
        return conversation;
    }

    public m d() {
        return user;
    }

    public void a(m userInfo) {
        user = userInfo;
    }

    public void n() {
        Log.d("FeedbackAgent", "user contact " + (user == null ? null : user.e()));
    }
}
