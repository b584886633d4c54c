package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

/**
 * Version check reply: value is a VersionEntity when a newer release exists, else a message.
 */
public class AppVersionResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }

    public static class VersionEntity {
        String info;
        String version;
        String url;

        public String getInfo() {
            return info;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
