/*
 * Loads the payment settings file pay.properties, found beside this class's package on the
 * classpath, into one shared instance made on first use, whose values getPropertie looks up by
 * key.
 */
package com.elvario.paycocosjs;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the payment channels, read once from pay.properties beside this class.
 */
public class PropertyService {
	private static PropertyService instance;
	private final Properties properties = new Properties();

	private PropertyService() {
		try {
			// A missing file gives a null stream, so load throws; the catch only prints it, and
			// every key then reads as null.
			InputStream in = PropertyService.class.getResourceAsStream("pay.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized, so that concurrent first calls still build a single instance.
	 */
	public static synchronized PropertyService getInstance() {
		if (instance == null) {
			instance = new PropertyService();
		}
		return instance;
	}

	public String getPropertie(String key) {
		return properties.getProperty(key);
	}
}
