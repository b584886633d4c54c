/*
 * Response that adds a single String value to the fields inherited from BaseResp.
 */
package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

public class BaseRespOnly extends BaseResp {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
