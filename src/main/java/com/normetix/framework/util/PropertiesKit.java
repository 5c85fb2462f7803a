/*
 * Looks up one key in a classpath ResourceBundle; a missing bundle or key throws
 * MissingResourceException.
 */
package com.normetix.framework.util;

import java.util.ResourceBundle;

/**
 * Reads settings from property bundles on the classpath.
 */
public class PropertiesKit {

	public static String getBundleProperties(String bundle, String key) {
		return ResourceBundle.getBundle(bundle).getString(key);
	}
}
