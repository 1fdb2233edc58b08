/*
 * Stand-in for the outside utility com.congxing.util.WebserviceUrl, which no registry serves:
 * it reads the settings from webserviceUrl.properties on the classpath.
 */
package com.congxing.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WebserviceUrl {

	/**
	 * 设置中 key 的值，没有则为 null
	 */
	public String getProperties(String key) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = WebserviceUrl.class.getResourceAsStream("/webserviceUrl.properties")) {
			properties.load(in);
		}
		return properties.getProperty(key);
	}
}
