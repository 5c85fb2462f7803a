/*
 * Holds the OSS settings that AliYunUploadClient uses, each read from the config/aliyun_config
 * bundle through PropertiesKit when the class is initialized. Apart from the bundle name the
 * fields are static but not final, so the client uses whatever values they hold at call time.
 */
package com.normetix.invoker.picture.config;

import com.normetix.framework.util.PropertiesKit;

public class AliYunConfig {
	
	public static final String ALIYUN_PROP_FILE_NAME = "config/aliyun_config";
    
	public static String BUCKET_NAME = PropertiesKit.getBundleProperties(ALIYUN_PROP_FILE_NAME, "BUCKET_NAME");
    
	public static String ACCESS_KEY_ID = PropertiesKit.getBundleProperties(ALIYUN_PROP_FILE_NAME, "ACCESS_KEY_ID");
    
	public static String ACCESS_KEY_SECRET = PropertiesKit.getBundleProperties(ALIYUN_PROP_FILE_NAME, "ACCESS_KEY_SECRET");
    
	public static String ENDPOINT_URL = PropertiesKit.getBundleProperties(ALIYUN_PROP_FILE_NAME, "ENDPOINT_URL");
    
	/**
	 * First segment of every object key.
	 */
	public static String DIR_ROOT = PropertiesKit.getBundleProperties(ALIYUN_PROP_FILE_NAME, "DIR_ROOT");
	/**
	 * Joined directly to the object key, with no separator, to form the returned URL.
	 */
	public static String VISIT_URL = PropertiesKit.getBundleProperties(ALIYUN_PROP_FILE_NAME, "VISIT_URL");
	
}
