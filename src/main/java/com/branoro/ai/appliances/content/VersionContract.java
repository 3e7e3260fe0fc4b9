/*
 * Holds TableVersion's URI, named in full from the datas package.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Version. */
public class VersionContract {
    public static final Uri CONTENT_URI = com.branoro.ai.appliances.datas.TableVersion.URI_Version;
}
