package com.briradex.base.jar.core.tools;

import com.briradex.base.jar.core.exception.ServiceLocatorException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ServiceLocator {
	private static Context initialContext = null;
	private static Map cacheMap = new HashMap();
	private static final Logger log = Logger.getLogger(ServiceLocator.class);

	private ServiceLocator() throws ServiceLocatorException {
		try {
			if (initialContext == null)
				initialContext = getInitialContext();
		} catch (NamingException ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("getInitialContext is failure ");
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("getInitialContext is failure");
		}
	}

	public static synchronized Map getCacheMap() {
		return cacheMap;
	}

	private Context getInitialContext() throws NamingException {
		if (!AppConfig.isDirect()) {
			log.debug("use websphere/weblogic/jboss context factory model");
			Hashtable h = new Hashtable();

			h.put("java.naming.factory.initial", AppConfig
					.getParamValue("com.config.JNDI_INITIAL_CONTEXT_FACTORY"));
			h.put("java.naming.provider.url", AppConfig
					.getParamValue("com.config.PROVIDER_URL"));
			return new InitialContext(h);
		}
		log.debug("use tomcat context jndi model");
		return (Context) new InitialContext().lookup("java:/comp/env");
	}

	public static synchronized ServiceLocator getInstance()
			throws ServiceLocatorException {
		return new ServiceLocator();
	}

	private Context getOnlineInitialContext() throws NamingException {
		Hashtable env = new Hashtable();
		env.put("java.naming.factory.initial", AppConfig.getParamValue("com.config.JNDI_INITIAL_CONTEXT_FACTORY"));
		env.put("java.naming.provider.url", AppConfig.getParamValue("com.online.url"));
		return new InitialContext(env);
	}

	public synchronized void clearCache() {
		getCacheMap().clear();
	}

	public DataSource getDataSource(String dataSourceName)
			throws ServiceLocatorException {
		try {
			DataSource datasource;
			if (getCacheMap().containsKey(dataSourceName)) {
				datasource = (DataSource) getCacheMap().get(dataSourceName);
				log.debug("get datasourc from chache success by "
						+ dataSourceName);
			} else {
				datasource = (DataSource) initialContext
						.lookup(dataSourceName);
				getCacheMap().put(dataSourceName, datasource);
				log.debug("get datasourc from Context lookup success by "
						+ dataSourceName);
			}
			return datasource;
		} catch (NamingException ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("dataSourceName"
					+ dataSourceName + " failure " + ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("dataSourceName"
					+ dataSourceName + " failure " + ex.getMessage());
		}
	}

	public String getEnvEntry(String envEntry) throws ServiceLocatorException {
		try {
			Object findValue;
			if (getCacheMap().containsKey(envEntry)) {
				findValue = getCacheMap().get(envEntry);

			} else {
				findValue = initialContext.lookup(envEntry);
				getCacheMap().put(envEntry, findValue);

			}
			return ((String) findValue);
		} catch (NamingException ex) {
			log.error(ex);
			throw new ServiceLocatorException("getEnvEntry is failure "
					+ ex.getMessage());
		}
	}

	public EJBHome getRemoteHome(String jndiHomeName, Class className)
			throws ServiceLocatorException {
		try {
			EJBHome home;
			if (getCacheMap().containsKey(jndiHomeName)) {
				home = (EJBHome) getCacheMap().get(jndiHomeName);

			} else {
				home = (EJBHome) PortableRemoteObject.narrow(initialContext
						.lookup(jndiHomeName), className);

				getCacheMap().put(jndiHomeName, home);

			}
			return home;
		} catch (NamingException ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("EJBHome:" + jndiHomeName
					+ " failure " + ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("EJBHome:" + jndiHomeName
					+ " failure " + ex.getMessage());
		}
	}

	public EJBHome getRemoteHomeOnline(String jndiHomeName, Class className)
			throws ServiceLocatorException {
		try {
			Hashtable env = new Hashtable();
			env.put("java.naming.factory.initial", AppConfig.getParamValue("com.config.JNDI_INITIAL_CONTEXT_FACTORY"));
			env.put("java.naming.provider.url", AppConfig.getParamValue("com.online.url"));

			InitialContext contextOnline = new InitialContext(env);
			
			return (EJBHome) PortableRemoteObject.narrow(contextOnline.lookup(jndiHomeName), className);
			
		} catch (NamingException ex) {
			System.out.println("EJBHome: " + jndiHomeName + " failure " + ex.getMessage());
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("EJBHome: " + jndiHomeName + " failure " + ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new ServiceLocatorException("EJBHome: " + jndiHomeName + " failure " + ex.getMessage());
		}
	}
}
