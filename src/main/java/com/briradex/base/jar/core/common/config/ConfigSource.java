package com.briradex.base.jar.core.common.config;

/**
 * A configuration that ConfigRegistry keeps under a name.
 */
public interface ConfigSource {
}
