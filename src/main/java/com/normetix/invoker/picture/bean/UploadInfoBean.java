/*
 * Mutable request holder handed to a PictureUploadClient: the local file path, the remote folder
 * and remote name, plus a map of extra data.
 */
package com.normetix.invoker.picture.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * What to upload: the local file, the remote folder and name, and extra data for the service.
 */
public class UploadInfoBean {

	private String localFile;
	private String remoteFilePath;
	private String remoteFileName;
	/**
	 * Created with the bean and never reassigned, so getData is never null and callers put entries
	 * straight into this live map.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public void setRemoteFilePath(String remoteFilePath) {
		this.remoteFilePath = remoteFilePath;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
