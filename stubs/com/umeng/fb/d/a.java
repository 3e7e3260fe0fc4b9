/*
 * Stand-in for the Umeng feedback client (obfuscated names the app calls): the feedback
 * conversation, kept in memory. a() = the replies in order, a(text) and a(text, imageId, type,
 * duration) = add a user reply waiting to be sent, a(callback) = sync: the waiting replies are sent
 * and the callback hears, on the main thread, which were sent and which developer replies came
 * (none arrive here, there being no developer at the other end).
 */
package com.umeng.fb.d;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class a {
    public interface Callback {
        void onDevReplies(List<k> replies);

        void onUserRepliesSent(List<k> replies);
    }

    private final List<k> replies = new ArrayList<k>();

    public List<k> a() {
        return replies;
    }

    public void a(String text) {
        a(text, null, "text_reply", -1.0F);
    }

    public void a(String text, String imageId, String contentType, float duration) {
        replies.add(new k(text, imageId, "user_reply", contentType, "will_sent"));
    }

    public void a(final Callback callback) {
        final List<k> sent = new ArrayList<k>();
        for (k reply : replies) {
            if ("user_reply".equals(reply.n) && !"sent".equals(reply.r)) {
                reply.r = "sent";
                sent.add(reply);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUserRepliesSent(sent);
                callback.onDevReplies(new ArrayList<k>());
            }
        });
    }
}
