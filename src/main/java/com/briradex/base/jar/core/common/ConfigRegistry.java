package com.briradex.base.jar.core.common;

import com.briradex.base.jar.core.common.config.ConfigSource;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ConfigRegistry <br>
 * A registry for storing all configList that allows them to be referenced by different Module. <br>
 */
public class ConfigRegistry
{
	protected static AppLog log = AppLogFactory.getLog(ConfigRegistry.class);

	/**
	 * The maps below are static, so every caller in the process shares one registry.
	 */
	private static Map attributes = new HashMap(); // general object attributes
	private static Map configs = new HashMap(); // ConfigSource
	// Configuration files separated by module and configuration name (to allow multiple
	// configList per module).
	private static Map moduleConfigs = new HashMap(); // ConfigSource

	/**
	 * Get application config for name
	 * @param name
	 * @return ConfigSource
	 * @throws AppException
	 */
	public static ConfigSource getConfig(String name) throws AppException
	{
		// A null name yields null, not an exception, so callers cannot tell a null name from an
		// unregistered one.
		return name == null ? null : (ConfigSource) configs.get(name);
	}

	/**
	 * Get module config for module name
	 * @param moduleName , configName
	 * @return ConfigSource
	 * @throws AppException
	 */
	public static ConfigSource getModuleConfig(String moduleName, String configName) throws AppException
	{
		if (moduleName == null || configName == null)
		{
			return null;
		}

		// Module names map to an inner map of config name to ConfigSource, created on the first
		// config registered for that module.
		Map moduleConfig = (Map) moduleConfigs.get(moduleName);
		if (moduleConfig == null)
		{
			return null;
		}
		return (ConfigSource) (moduleConfig.get(configName));
	}

	/**
	 * Get application attribute
	 * @param key
	 * @return Object
	 */
	public static Object getAttribute(Object key)
	{
		return attributes.get(key);
	}

	/**
	 * Get module ModuleName List
	 * @return keySet
	 * @throws AppException
	 */
	public static Set getModuleNames() throws AppException
	{
		// This is the map's live key view: later registrations show up in it, and removing a name
		// from it drops that module's configs.
		return moduleConfigs.keySet();
	}

	/**
	 * Set application attribute
	 * @param key, value
	 */
	public static void setAttribute(Object key, Object value)
	{
		attributes.put(key,value);
	}

	/**
	 * register application Config
	 * @param name, config
	 * @return void
	 * @throws AppException
	 */
	public static synchronized void registerConfig(String name, ConfigSource config) throws AppException
	{
		// A null name passes this check and is then rejected by forceRegisterConfig.
		if (getConfig(name) != null)
		{
			log.error("confg[" + name + "] was exist.");
			throw new AppException("confg[" + name + "] was exist.");
		}else
		{
			// Runs under the same class lock as the check above, so two synchronized registrations
			// cannot both pass it.
			forceRegisterConfig(name,config);
		}
	}

	/**
	 * register application moduleConfig
	 * @param moduleName, configName, config
	 * @return void
	 * @throws AppException
	 */
	public static synchronized void registerModuleConfig(String moduleName, String configName, ConfigSource config)
			throws AppException
	{
		if (getModuleConfig(moduleName, configName) != null)
		{
			log.error("confg[" + configName + "] was exist in module[" + moduleName + "].");
			throw new AppException("confg[" + configName + "] was exist in module[" + moduleName + "].");
		}
		else
		{
			forceRegisterModuleConfig(moduleName, configName, config);
		}
	}

	/**
	 * forceRegisterConfig
	 * @param name, config
	 * @return void
	 * @throws AppException
	 */
	public static synchronized void forceRegisterConfig(String name, ConfigSource config) throws AppException
	{
		// Blank names are rejected, but names are stored untrimmed, so " a" and "a" are separate
		// keys.
		if (name == null || name.trim().length() == 0)
		{
			log.error("forceRegisterConfig: invalid config name.");
			throw new AppException("forceRegisterConfig: invalid config name.");
		}
		if (config == null)
		{
			log.error("forceRegisterConfig: invalid config file.");
			throw new AppException("forceRegisterConfig: invalid config file.");
		}
		if (configs.get(name) != null)
		{
			configs.remove(name);
		}
		// Replaces any earlier entry without warning; use registerConfig when a duplicate must
		// fail.
		configs.put(name,config);
	}

	/**
	 * forceRegisterModuleConfig
	 * @param moduleName, configName, config
	 * @return void
	 * @throws AppException
	 */
	public static synchronized void forceRegisterModuleConfig(String moduleName, String configName, ConfigSource config)
			throws AppException
	{
		if (moduleName == null || moduleName.trim().length() == 0)
		{
			log.error("forceRegisterConfig: invalid module id.");
			throw new AppException("forceRegisterConfig: invalid module id.");
		}
		if (configName == null || configName.trim().length() == 0)
		{
			log.error("forceRegisterConfig: invalid config name.");
			throw new AppException("forceRegisterConfig: invalid config name.");
		}
		if (config == null)
		{
			log.error("forceRegisterConfig: invalid config file.");
			throw new AppException("forceRegisterConfig: invalid config file.");
		}
		Map moduleConfig = (Map) (moduleConfigs.get(moduleName));
		if (moduleConfig == null)
		{
			// Created lazily, so a module name only appears in getModuleNames once it holds at
			// least one config.
			moduleConfig = new HashMap();
			moduleConfigs.put(moduleName,moduleConfig);
		}
		if (moduleConfig.get(configName) != null)
		{
			moduleConfig.remove(configName);
		}
		moduleConfig.put(configName,config);
	}
}
