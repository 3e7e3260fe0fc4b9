/*
 * Stand-in for the JPush client (served by no registry): the answer to an alias request.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
