/*
 * Holds the UpYun settings that UpYunUploadClient uses, each read from the config/upyun_config
 * bundle through PropertiesKit when the class is initialized. Apart from the bundle name the
 * fields are static but not final, so the client uses whatever values they hold at call time.
 */
package com.normetix.invoker.picture.config;

import com.normetix.framework.util.PropertiesKit;

public class UpYunConfig {
	
	public static final String UPYUN_PROP_FILE_NAME = "config/upyun_config";
    
	public static String BUCKET_NAME = PropertiesKit.getBundleProperties(UPYUN_PROP_FILE_NAME, "BUCKET_NAME");
    
	public static String ACCESS_KEY_ID = PropertiesKit.getBundleProperties(UPYUN_PROP_FILE_NAME, "ACCESS_KEY_ID");
    
	public static String ACCESS_KEY_SECRET = PropertiesKit.getBundleProperties(UPYUN_PROP_FILE_NAME, "ACCESS_KEY_SECRET");
    
	/**
	 * Set on the client as its API domain.
	 */
	public static String ENDPOINT_URL = PropertiesKit.getBundleProperties(UPYUN_PROP_FILE_NAME, "ENDPOINT_URL");
    
	public static String DIR_ROOT = PropertiesKit.getBundleProperties(UPYUN_PROP_FILE_NAME, "DIR_ROOT");
	/**
	 * Joined directly to the remote path, with no separator, to form the returned URL.
	 */
	public static String VISIT_URL = PropertiesKit.getBundleProperties(UPYUN_PROP_FILE_NAME, "VISIT_URL");
	
}
