package com.ixbelor.news.entities;

import com.ixbelor.news.entities.response.PushsetttingResp;

import java.util.List;

/**
 * Stored under the same key as the push channel list, so it extends that list: saving the
 * category push entries keeps the channels that Push settings shows.
 */
public class PushCacheList extends PushsetttingResp.PushChannelList {
    List<PushCacheEntity> list;

    public List<PushCacheEntity> getList() {
        return list;
    }

    public void setList(List<PushCacheEntity> list) {
        this.list = list;
    }
}
