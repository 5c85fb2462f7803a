/*
 * Outcome a client returns from an upload: a success flag, a message for failures, the public URL
 * and extra data.
 */
package com.normetix.invoker.picture.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * What an upload gave: whether it worked, a message when it did not, the URL and extra data.
 */
public class UploadResultBean {

	/**
	 * Defaults to false, so a result that is never marked successful reads as failed.
	 */
	private boolean result;
	private String message;
	private String resultUrl;
	/**
	 * Returned live by getData with no setter; the tests read UpYun picture details from it as
	 * strings.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResultUrl() {
		return resultUrl;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
