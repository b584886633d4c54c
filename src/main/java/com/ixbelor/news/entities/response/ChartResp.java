package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

import java.util.List;

/**
 * Chart reply: value is the list of ChartEntity rows on success.
 */
public class ChartResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }

    /**
     * The whole reply read with a typed value.
     */
    public static class Value {
        List<ChartEntity> value;

        public List<ChartEntity> getValue() {
            return value;
        }
    }

    public static class ChartEntity {
        String field;
        String count;
        String level_id;

        public String getField() {
            return field;
        }

        public String getCount() {
            return count;
        }

        public String getLevel_id() {
            return level_id;
        }
    }
}
