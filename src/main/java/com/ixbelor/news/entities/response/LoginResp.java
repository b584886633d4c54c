package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

/**
 * Login reply: value is a LoginEntity on success, else an error code.
 */
public class LoginResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }

    public static class LoginEntity {
        String token;

        public String getToken() {
            return token;
        }
    }
}
