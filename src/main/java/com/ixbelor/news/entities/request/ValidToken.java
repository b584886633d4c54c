/*
 * Request that adds no fields of its own; everything it sends comes from BaseReq.
 */
package com.ixbelor.news.entities.request;

import com.ixbelor.news.entities.BaseReq;

public class ValidToken extends BaseReq {
}
