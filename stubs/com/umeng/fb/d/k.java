/*
 * Stand-in for the Umeng feedback client (obfuscated names the app reads): one reply of the
 * conversation. k = text, l = image id, n = who ("user_reply" or "dev_reply"), o = content type
 * ("text_reply", "image_reply"), q = time in ms, r = send state ("will_sent", "sending", "sent",
 * "not_sent").
 */
package com.umeng.fb.d;

public class k {
    public String k;
    public String l;
    public String n;
    public String o;
    public long q;
    public String r;

    k(String text, String imageId, String from, String contentType, String state) {
        this.k = text;
        this.l = imageId;
        this.n = from;
        this.o = contentType;
        this.q = System.currentTimeMillis();
        this.r = state;
    }
}
