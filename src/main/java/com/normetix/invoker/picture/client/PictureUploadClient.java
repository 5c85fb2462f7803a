/*
 * Contract for putting a local picture into remote storage: each call takes an UploadInfoBean and
 * returns an UploadResultBean describing the outcome.
 */
package com.normetix.invoker.picture.client;

import com.normetix.invoker.picture.bean.UploadInfoBean;
import com.normetix.invoker.picture.bean.UploadResultBean;

public interface PictureUploadClient {

	UploadResultBean upload(UploadInfoBean uploadInfoBean);
	
	// 缩放
	UploadResultBean zoom(UploadInfoBean uploadInfoBean);
	
	// 裁减
	UploadResultBean crop(UploadInfoBean uploadInfoBean);
}
