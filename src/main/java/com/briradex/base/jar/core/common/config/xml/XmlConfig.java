/*
 * Declares an XML configuration source that exposes a rule URL and can load and save itself,
 * throwing ConfigException on failure.
 */
package com.briradex.base.jar.core.common.config.xml;

import com.briradex.base.jar.core.common.config.ConfigException;
import com.briradex.base.jar.core.common.config.ConfigSource;

import java.net.URL;

public interface XmlConfig extends ConfigSource {

    public URL getRule();

    public void load() throws ConfigException;

    public void save() throws ConfigException;

}
