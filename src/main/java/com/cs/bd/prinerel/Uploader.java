package com.cs.bd.prinerel;

/**
 * 统计上传接口
 */

public interface Uploader {
	/**
	 * 调用此接口来上传统计数据
	 */
	void upload();
}
