package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

/**
 * Detail reply: value is one NewsResp.NewsEntity on success.
 */
public class SingleNewsResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }
}
