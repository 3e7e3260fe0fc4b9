package com.branoro.ai.appliances.datas.mime;

/**
 * Describe how {@code multipart} entities are encoded.
 */
public enum HttpMultipartMode {
    /**
     * Only these two modes exist, so any choice between them has two cases.
     */
    STRICT,

    BROWSER_COMPATIBLE
}
