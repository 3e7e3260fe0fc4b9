/*
 * Holds TableUpdateVersion's single table URI for content resolver calls.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Update_Version (TableUpdateVersion). */
public class UpdateVersionContract {
    public static final Uri CONTENT_URI = TableUpdateVersion.URI_Update_Version;
}
