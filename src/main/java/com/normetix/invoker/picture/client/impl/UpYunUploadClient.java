/*
 * Uploads a local picture to an UpYun bucket and returns an UploadResultBean with the outcome,
 * public URL and, on success, picture metadata. upload validates the file, reuses one lazily built
 * UpYun client, sets MD5, timeout and file secret on that client, forwards the bean's data entries
 * as string parameters, then writes the file. Because those settings live on the shared client,
 * each call overwrites the values left by the previous call. zoom and crop simply call upload.
 */
package com.normetix.invoker.picture.client.impl;

import com.UpYun;
import com.normetix.invoker.picture.bean.UploadInfoBean;
import com.normetix.invoker.picture.bean.UploadResultBean;
import com.normetix.invoker.picture.client.PictureUploadClient;
import com.normetix.invoker.picture.config.UpYunConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpYunUploadClient implements PictureUploadClient {

	/**
	 * Built once by getUpYun with bucket, credentials and API domain from UpYunConfig.
	 */
	private UpYun upyun = null;
	protected Logger log = LoggerFactory.getLogger(getClass());

	@Override
	public UploadResultBean upload(UploadInfoBean uploadInfoBean) {
		UploadResultBean uploadResultBean = new UploadResultBean();
        try {
        	File picFile = new File(uploadInfoBean.getLocalFile());
        	if (!picFile.isFile()) {
        		uploadResultBean.setMessage("localFile not Found!");
        		return uploadResultBean;
        	}
        	
        	UpYun upyun = this.getUpYun();

            
        	String fileName = picFile.getName();
            // This fills in the caller's bean, and the remote path below is built from it.
            if (uploadInfoBean.getRemoteFileName() == null || uploadInfoBean.getRemoteFileName().trim().length() == 0) {
                uploadInfoBean.setRemoteFileName(fileName);
            }
            
            // Example: DIR_ROOT "img", remoteFilePath "a/b", remoteFileName "x.jpg" gives "img/a/b/x.jpg".
            String remotePath = UpYunConfig.DIR_ROOT + "/" + uploadInfoBean.getRemoteFilePath() + "/" + uploadInfoBean.getRemoteFileName();
            
               
            // 添加文件md5 and 设置超时时间
            upyun.setContentMD5(UpYun.md5(picFile));
            upyun.setTimeout(60);
            upyun.setFileSecret("");
            
            // 添加参数
            Map<String, String> params = new HashMap<String, String>();
            // getData() must be non-null or this throws and the catch reports failure; each value
            // is stored as String.valueOf, so a null value becomes "null".
            for (String key : uploadInfoBean.getData().keySet()) {
            	params.put(key, String.valueOf(uploadInfoBean.getData().get(key)));
            }
                    
            // 上传文件
            boolean result = upyun.writeFile(remotePath, picFile, true, params);
            // The boolean from writeFile is reported as is, with no separate existence check.
            uploadResultBean.setResult(result);
            
            // Width, height, frames and type are read back from the client after the write and
            // added to the result's data map.
            if (result) {
            	uploadResultBean.getData().put("width", upyun.getPicWidth());
            	uploadResultBean.getData().put("height", upyun.getPicHeight());
            	uploadResultBean.getData().put("frames", upyun.getPicFrames());
            	uploadResultBean.getData().put("type", upyun.getPicType());
            }
            
            // The URL is set even when result is false, so callers must check result first.
            String resultUrl = UpYunConfig.VISIT_URL + remotePath;
			uploadResultBean.setResultUrl(resultUrl);
        } catch (Exception e) {
        	// Exceptions from new File with a null path, the MD5 step or the write all end here as
        	// result false.
        	uploadResultBean.setResult(false);
        	uploadResultBean.setMessage(e.getMessage());
        	log.warn("{}", e);
        }
        return uploadResultBean;
	}
	
	private UpYun getUpYun() {
		if(upyun == null){
			upyun = new UpYun(UpYunConfig.BUCKET_NAME, UpYunConfig.ACCESS_KEY_ID, UpYunConfig.ACCESS_KEY_SECRET);
			upyun.setApiDomain(UpYunConfig.ENDPOINT_URL);
		}
		return upyun;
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
