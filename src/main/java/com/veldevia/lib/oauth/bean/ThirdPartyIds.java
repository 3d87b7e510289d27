/*
 * Response wrapper for getUserThirdPartyId, holding third-party ids in a string-keyed map.
 */
package com.veldevia.lib.oauth.bean;

import java.io.Serializable;
import java.util.Map;

public class ThirdPartyIds implements Serializable {
    Map<String, String> third_party_ids;

    public Map<String, String> getThird_party_ids() {
        return third_party_ids;
    }
}
