package com.tencent.connect.share;

/**
 * Stand-in for the QQ open SDK's Qzone share key (not on Maven Central).
 */
public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "image_url";

    private QzoneShare() {
    }
}
