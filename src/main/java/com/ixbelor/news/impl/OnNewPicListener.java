/*
 * Callback that receives the file path of a newly created photo.
 */
package com.ixbelor.news.impl;

public interface OnNewPicListener {


	/**
	 * 增加新创建的照片
	 */
	public void add(String photoPath);

}
