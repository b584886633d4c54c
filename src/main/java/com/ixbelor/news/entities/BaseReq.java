package com.ixbelor.news.entities;

/**
 * Base of the request entities.
 */
public class BaseReq {
}
