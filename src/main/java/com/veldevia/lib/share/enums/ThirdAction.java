package com.veldevia.lib.share.enums;

/**
 * What ShareResultActivity does: a sign-in, a share through the panel, or a share straight to the
 * bean's way.
 */
public enum ThirdAction {
    Login, Share, ShareNoUI
}
