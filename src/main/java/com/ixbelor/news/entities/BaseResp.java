package com.ixbelor.news.entities;

import com.jsecode.library.utils.GsonUtils;
import com.ixbelor.news.global.Constants;

/**
 * Every reply carries a code; subclasses add the value in the shape their call returns.
 */
public class BaseResp {
    int code;

    public boolean isSuccess() {
        return code == Constants.RESP_CODE_SUCESS;
    }

    /** The reply as JSON, shown to the user on unknown codes. */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
