/*
 * Response payload holding four lookup lists of key/label pairs on top of the BaseResp fields.
 * Each list is null until its setter is called. The field names are uppercase and are used as they
 * stand by their getters and setters. Three setters return void, but the setter for
 * RESCUE_REJECT_BACK_REASON returns this.
 */
package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

import java.util.List;

public class Dictionary extends BaseResp {

    private List<DictionaryItem> RESCUE_SERVICE_TYPE;//救援类别
    private List<DictionaryItem> BARGAINING_TYPE;
    private List<DictionaryItem> RESCUE_EMPTY_DRIVER_REASON;//空驶原因
    private List<DictionaryItem> RESCUE_REJECT_BACK_REASON;

    public List<DictionaryItem> getRESCUE_SERVICE_TYPE() {
        return RESCUE_SERVICE_TYPE;
    }

    public void setRESCUE_SERVICE_TYPE(List<DictionaryItem> RESCUE_SERVICE_TYPE) {
        this.RESCUE_SERVICE_TYPE = RESCUE_SERVICE_TYPE;
    }

    public List<DictionaryItem> getBARGAINING_TYPE() {
        return BARGAINING_TYPE;
    }

    public void setBARGAINING_TYPE(List<DictionaryItem> BARGAINING_TYPE) {
        this.BARGAINING_TYPE = BARGAINING_TYPE;
    }

    public List<DictionaryItem> getRESCUE_EMPTY_DRIVER_REASON() {
        return RESCUE_EMPTY_DRIVER_REASON;
    }

    public void setRESCUE_EMPTY_DRIVER_REASON(List<DictionaryItem> RESCUE_EMPTY_DRIVER_REASON) {
        this.RESCUE_EMPTY_DRIVER_REASON = RESCUE_EMPTY_DRIVER_REASON;
    }

    public List<DictionaryItem> getRESCUE_REJECT_BACK_REASON() {
        return RESCUE_REJECT_BACK_REASON;
    }

    /**
     * Only this setter returns the instance, so it is the only one that can start or continue a
     * chained call.
     */
    public Dictionary setRESCUE_REJECT_BACK_REASON(List<DictionaryItem> RESCUE_REJECT_BACK_REASON) {
        this.RESCUE_REJECT_BACK_REASON = RESCUE_REJECT_BACK_REASON;
        return this;
    }

    /**
     * One lookup entry that pairs an int key with a display label; an unset key reads 0 and an
     * unset label reads null.
     */
    public static class DictionaryItem {
        private int key;
        private String label;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
