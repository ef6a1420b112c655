package com.briradex.base.jar.core.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application settings: appconfig.properties on the class path, overridden by system properties
 * of the same name. Without a JNDI_INITIAL_CONTEXT_FACTORY the container's own context is used.
 */
public class AppConfig {
	private static Properties props = new Properties();

	static {
		// Loaded once, when the class initializes; a missing file leaves props empty.
		InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("appconfig.properties");
		if (in != null) {
			try {
				props.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isDirect() {
		// Direct whenever the factory is set neither in the file nor as a system property.
		return getParamValue("com.config.JNDI_INITIAL_CONTEXT_FACTORY") == null;
	}

	public static String getParamValue(String name) {
		// A system property of the same name wins over the file; the result is null when neither
		// has it.
		return System.getProperty(name, props.getProperty(name));
	}
}
