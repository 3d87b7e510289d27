package com.veldevia.lib.key;

import java.io.Serializable;

/**
 * The SDK keys the app hands to its video SDK.
 */
public class Keys implements Serializable {

    Polyv polyv;

    public Polyv getPolyv() {
        return polyv;
    }

    public static class Polyv implements Serializable {
        public String code;
        public String private_key;
        public String iv;
    }
}
