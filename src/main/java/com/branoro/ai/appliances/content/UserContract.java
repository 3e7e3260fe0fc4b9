/*
 * Aliases the user table URIs, read from TableUser in the datas package by full name.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_User. */
public class UserContract {
    public static final Uri CONTENT_URI = com.branoro.ai.appliances.datas.TableUser.URI_User;
    public static final Uri BATCH_CONTENT_URI = com.branoro.ai.appliances.datas.TableUser.URI_User_Items;
}
