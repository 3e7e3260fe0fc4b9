/*
 * Stand-in for the Umeng feedback client (obfuscated names the app calls): the user's contact
 * details. e() = contact map ("qq", "phone"), a(map) = set it.
 */
package com.umeng.fb.d;

import java.util.Map;

public class m {
    private Map<String, String> contact;

    public Map<String, String> e() {
        return contact;
    }

    public void a(Map<String, String> contact) {
        this.contact = contact;
    }
}
