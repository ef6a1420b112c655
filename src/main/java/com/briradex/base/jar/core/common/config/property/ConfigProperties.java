package com.briradex.base.jar.core.common.config.property;

import java.util.Properties;

/**
 * Properties of a configuration, such as the ones handed to a mail session.
 */
public class ConfigProperties extends Properties {
	/**
	 * Adds nothing to Properties; keys and values behave as there.
	 */
	private static final long serialVersionUID = 1L;
}
