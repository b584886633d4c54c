package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

import java.util.List;

/**
 * Channel reply: value is a ChannelList on success, else an error code.
 */
public class ChannelResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }

    public static class ChannelList {
        List<ChannelEntity> tags;

        public List<ChannelEntity> getTags() {
            return tags;
        }
    }

    /**
     * type 0: news of the tag; type 1: focus items.
     */
    public static class ChannelEntity {
        int type;
        String name;
        String tag_id;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTag_id() {
            return tag_id;
        }
    }
}
