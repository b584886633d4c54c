/*
 * Push settings reply and the channel list it carries. Each PushChannelEntity pairs a tag with its
 * on/off push flag, and its setters let the flags change locally. PushChannelList is also the base
 * that PushCacheList extends, so the two share one stored shape.
 */
package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

import java.util.List;

/**
 * Push settings reply: value is a PushChannelList on success.
 */
public class PushsetttingResp extends BaseResp {
    /**
     * Object because it holds a PushChannelList on success and something else otherwise.
     */
    Object value;

    public Object getValue() {
        return value;
    }

    public static class PushChannelList {
        List<PushChannelEntity> push;

        public List<PushChannelEntity> getPush() {
            return push;
        }
    }

    /**
     * push 1: on, 0: off.
     */
    public static class PushChannelEntity {
        int type;
        String name;
        String tag_id;
        /**
         * Kept as an int rather than a boolean: 1 is on, 0 is off.
         */
        int push;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public int getPush() {
            return push;
        }

        public void setPush(int push) {
            this.push = push;
        }
    }
}
