/*
 * Binds a DataSource, a plain env entry and an EJB home proxy into an in-memory JNDI context. It
 * then checks that ServiceLocator returns those same objects, fails on a missing name, and keeps
 * serving a cached value until clearCache. After the class, the cache and the system properties
 * are cleared, so nothing cached here reaches later tests.
 */
package com.briradex.base.jar.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.briradex.base.jar.core.exception.ServiceLocatorException;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osjava.datasource.SJDataSource;

/** An in-memory JNDI context (simple-jndi) stands in for the application server. */
public class ServiceLocatorTest {
	private static final String FACTORY = "org.osjava.sj.MemoryContextFactory";
	private static Context server;

	/**
	 * A home interface for getRemoteHome to return. The proxy bound below implements it and
	 * answers every call with null.
	 */
	public interface AccountHome extends EJBHome {
	}

	@BeforeClass
	public static void bindServices() throws Exception {
		// The com.config properties set the context factory and provider URL the locator is
		// expected to use. The shared flag makes every MemoryContextFactory context see one
		// namespace, so names bound on server are visible to the locator.
		System.setProperty("com.config.JNDI_INITIAL_CONTEXT_FACTORY", FACTORY);
		System.setProperty("com.config.PROVIDER_URL", "memory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, FACTORY);
		server = new InitialContext(env);
	}

	@AfterClass
	public static void clear() throws Exception {
		ServiceLocator.getInstance().clearCache();
		System.clearProperty("com.config.JNDI_INITIAL_CONTEXT_FACTORY");
		System.clearProperty("com.config.PROVIDER_URL");
		System.clearProperty("org.osjava.sj.jndi.shared");
	}

	@Test
	public void looksUpDataSourceEnvEntryAndHome() throws Exception {
		DataSource ds = new SJDataSource("org.h2.Driver", "jdbc:h2:mem:x", "sa", "", new java.util.Properties());
		Object home = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AccountHome.class},
				(proxy, method, args) -> null);
		server.bind("jdbc/orders", ds);
		server.bind("mail/host", "127.0.0.1");
		server.bind("ejb/AccountHome", home);

		ServiceLocator locator = ServiceLocator.getInstance();
		assertSame(ds, locator.getDataSource("jdbc/orders"));
		assertEquals("127.0.0.1", locator.getEnvEntry("mail/host"));
		// The very same proxy instance comes back from the lookup.
		assertSame(home, locator.getRemoteHome("ejb/AccountHome", AccountHome.class));
	}

	@Test
	public void missingNameFailsAndCacheHoldsUntilCleared() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		try {
			locator.getDataSource("jdbc/missing");
			// Reaching this line means the lookup of an unbound name returned instead of throwing
			// ServiceLocatorException.
			fail("found a missing name");
		} catch (ServiceLocatorException expected) {
		}
		server.bind("env/mode", "first");
		assertEquals("first", locator.getEnvEntry("env/mode"));
		server.rebind("env/mode", "second");
		// The rebind is not seen until clearCache, because the first value was cached.
		assertEquals("first", locator.getEnvEntry("env/mode"));
		locator.clearCache();
		assertEquals("second", locator.getEnvEntry("env/mode"));
	}
}
