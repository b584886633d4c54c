package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

import java.util.List;

/**
 * Favourites reply: value is a Value page on success, else an error code.
 */
public class FavoritesResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }

    /**
     * A page of favourites; time is the cursor of the next page.
     */
    public static class Value {
        List<NewsResp.NewsEntity> data;
        String time;

        public List<NewsResp.NewsEntity> getData() {
            return data;
        }

        public String getTime() {
            return time;
        }
    }
}
