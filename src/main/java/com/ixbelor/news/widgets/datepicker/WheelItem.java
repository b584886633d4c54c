/*
 * Serializable contract for wheel items, each exposing only a string name through getName.
 */
package com.ixbelor.news.widgets.datepicker;

import java.io.Serializable;

public interface WheelItem extends Serializable {

    public String getName();
}
