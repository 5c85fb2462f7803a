/*
 * Uploads a local picture file to an OSS bucket and reports the outcome in an UploadResultBean
 * instead of throwing. upload checks the local file, reuses one lazily built OSSClient, confirms
 * the bucket exists, puts the object, then confirms the key exists before setting result true and
 * the public URL. Early returns set only a message. zoom and crop request no image processing and
 * simply delegate to upload.
 */
package com.normetix.invoker.picture.client.impl;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.PutObjectRequest;
import com.normetix.invoker.picture.bean.UploadInfoBean;
import com.normetix.invoker.picture.bean.UploadResultBean;
import com.normetix.invoker.picture.client.PictureUploadClient;
import com.normetix.invoker.picture.config.AliYunConfig;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores pictures in an OSS bucket under DIR_ROOT/remoteFilePath/remoteFileName, the name
 * defaulting to the local file name.
 */
public class AliYunUploadClient implements PictureUploadClient{

	/**
	 * Created on first use by getAliYun and reused for every later upload on this instance.
	 */
	private OSSClient aliyun = null;
	protected Logger log = LoggerFactory.getLogger(getClass());

	@Override
	public UploadResultBean upload(UploadInfoBean uploadInfoBean) {
		UploadResultBean uploadResultBean = new UploadResultBean();
        try {
        	File picFile = new File(uploadInfoBean.getLocalFile());
        	// A missing path and a directory both fail here.
        	if (!picFile.isFile()) {
        		uploadResultBean.setMessage("localFile not Found!");
        		return uploadResultBean;
        	}
        	
        	OSSClient aliyun = this.getAliYun();
            
        	String fileName = picFile.getName();
            // This fills in the caller's bean, and the object key below is built from it.
            if (uploadInfoBean.getRemoteFileName() == null || uploadInfoBean.getRemoteFileName().trim().length() == 0) {
                uploadInfoBean.setRemoteFileName(fileName);
            }
            
            // Example: DIR_ROOT "img", remoteFilePath "a/b", remoteFileName "x.jpg" gives "img/a/b/x.jpg". A
            // null path segment becomes the text "null".
            String remotePath = AliYunConfig.DIR_ROOT + "/" + uploadInfoBean.getRemoteFilePath() + "/" + uploadInfoBean.getRemoteFileName();
                
            // 查询Bucket是否存在
            boolean exists = aliyun.doesBucketExist(AliYunConfig.BUCKET_NAME);
            
            if (!exists) {
            	uploadResultBean.setMessage("bucket name no exist!");
        		return uploadResultBean;
            }
                    
            // 上传文件
            aliyun.putObject(new PutObjectRequest(AliYunConfig.BUCKET_NAME, remotePath, picFile));
            // The key is checked again after putObject, so success is reported only when the
            // object is found in the bucket.
            exists = aliyun.doesObjectExist(AliYunConfig.BUCKET_NAME, remotePath);
            if (!exists) {
            	uploadResultBean.setMessage("bucket key '"+remotePath+"' no exist!");
        		return uploadResultBean;
            }
            
            uploadResultBean.setResult(true);
            // The prefix is joined with no separator, so VISIT_URL "base/" and key "img/a/b/x.jpg"
            // give "base/img/a/b/x.jpg".
            String resultUrl = AliYunConfig.VISIT_URL + remotePath;
			uploadResultBean.setResultUrl(resultUrl);
        } catch (Exception e) {
        	uploadResultBean.setResult(false);
        	uploadResultBean.setMessage(e.getMessage());
        	log.warn("{}", e);
        }
        return uploadResultBean;
	}
	
	/**
	 * Builds the client from the static AliYunConfig endpoint and credentials once, then returns
	 * the cached instance.
	 */
	private OSSClient getAliYun() {
		if(aliyun == null){
			aliyun = new OSSClient(AliYunConfig.ENDPOINT_URL, AliYunConfig.ACCESS_KEY_ID, AliYunConfig.ACCESS_KEY_SECRET);
		}
		return aliyun;
	}
	
	@Override
	public UploadResultBean zoom(UploadInfoBean uploadInfoBean) {
		return upload(uploadInfoBean);
	}

	@Override
	public UploadResultBean crop(UploadInfoBean uploadInfoBean) {
		return upload(uploadInfoBean);
	}
}
