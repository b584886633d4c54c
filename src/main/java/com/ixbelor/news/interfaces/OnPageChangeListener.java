/*
 * Single-method callback whose implementers receive a boolean flag on each page change.
 */
package com.ixbelor.news.interfaces;

/**
 * ViewPager 页面变化监听
 * 
 */
public interface OnPageChangeListener {
    public void onChanged(boolean flag);
}
