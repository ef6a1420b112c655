package com.briradex.base.jar.core.common.crypto;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys of the DES ciphers by index "0".."9": CryptoKeyInfo with the key as name and the iv as
 * value. The caller fills it.
 */
public class KeyInfoRegistry {
	private static Map registry = new HashMap();

	/**
	 * Returns the live map itself, so callers register keys by putting into it.
	 */
	public static Map getRegistry() {
		return registry;
	}
}
