/*
 * Combines two services: JNDI lookups with caching, and a DateTimeService that converts between
 * dates and 100-nanosecond tick counts. Lookup instances come from getInstance, which sets up the
 * shared static initialContext once, either from AppConfig's factory and provider URL or from
 * java:/comp/env. They then resolve data sources, environment entries and EJB homes through it,
 * storing each result in a static map that all instances share. Time instances come from create or
 * ofTicks, which do not set up the context; they compute epochOffset on construction and, for a
 * positive target, have setRange split a span into days, hours and minutes. Those three fields are
 * what getNowMillis, getStartTime and getEndTime return.
 */
package com.briradex.base.jar.core.tools;

import com.briradex.base.jar.core.common.toolkit.DateFormatUtil;
import com.briradex.base.jar.core.exception.ServiceLocatorException;
import com.briradex.base.jar.core.interfaces.DateTimeService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

public class ServiceLocator implements DateTimeService {
	/**
	 * Shared by every instance and assigned only while null, so the first successful getInstance
	 * fixes the naming environment and later AppConfig changes are not seen.
	 */
	private static Context initialContext = null;
	/**
	 * One static cache for data sources, environment entries and EJB homes, keyed by lookup name
	 * alone, so a name cached as one kind is returned and cast as whatever kind a later call asks
	 * for.
	 */
	private static Map cacheMap = Collections.synchronizedMap(new HashMap());
	private static final Logger log = Logger.getLogger(ServiceLocator.class);

	/**
	 * getInstance is synchronized, which keeps concurrent callers from racing on this null check.
	 */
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

	/**
	 * Returns the live shared map, so clearing or editing it affects every instance.
	 */
	public static synchronized Map getCacheMap() {
		return cacheMap;
	}

	private Context getInitialContext() throws NamingException {
		if (!AppConfig.isDirect()) {
			log.debug("use websphere/weblogic/jboss context factory model");
			Hashtable env = new Hashtable();

			env.put("java.naming.factory.initial", AppConfig
					.getParamValue("com.config.JNDI_INITIAL_CONTEXT_FACTORY"));
			env.put("java.naming.provider.url", AppConfig
					.getParamValue("com.config.PROVIDER_URL"));
			return new InitialContext(env);
		}
		log.debug("use tomcat context jndi model");
		// In this mode lookup names are resolved relative to java:/comp/env, e.g. 'jdbc/Main'
		// rather than 'java:comp/env/jdbc/Main'.
		return (Context) new InitialContext().lookup("java:/comp/env");
	}

	/**
	 * Builds a new instance per call; only the context and the cache are shared.
	 */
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
			// A cache hit skips JNDI entirely, so a data source rebound in the naming service is
			// not seen until clearCache.
			if (getCacheMap().containsKey(dataSourceName)) {
				datasource = (DataSource) getCacheMap().get(dataSourceName);
				log.debug("get datasourc from chache success by "
						+ dataSourceName);
			} else {
				// Needs initialContext from an earlier getInstance; if it is still null, the
				// NullPointerException is caught below and rethrown as ServiceLocatorException.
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
				// Only NamingException is caught here, so a bound value that is not a String
				// escapes as ClassCastException from the cast below.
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
				// narrow converts the looked-up remote reference to className, as RMI-IIOP
				// references require instead of a plain cast.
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
			// Uses the online provider URL and builds a fresh context on every call; results are
			// not cached, so each call repeats the remote lookup.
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


    /**
     * One tick is 100 nanoseconds, so a millisecond holds 10,000 ticks.
     */
    private int ticksPerMillis = 10000;
    private int secondsPerMinute = 60;
    private int millisPerMinute = secondsPerMinute * 1000;
    private int secondsPerHour = 3600;
    private int millisPerHour = secondsPerHour * 1000;
    private int secondsPerDay = 86400;
    private int millisPerDay = secondsPerDay * 1000;
    /**
     * The initial value 7 is kept only if initEpochOffset fails to parse; otherwise it is replaced
     * with a difference in milliseconds.
     */
    private long epochOffset = 7;
    private boolean enabled = false;
    /**
     * days, hours and minutes hold the span that setRange splits; they are read back through
     * getNowMillis, getStartTime and getEndTime.
     */
    private long days = 0;
    private long hours = 0;
    private long minutes = 0;

    /**
     * With target 0 or less setRange is skipped and days, hours and minutes stay 0, as with
     * ofTicks(0).
     */
    private ServiceLocator(long origin, long target) {
        initEpochOffset();

        if (target > 0) {
            setRange(Long.valueOf(origin), Long.valueOf(target));
        }
    }

    public static ServiceLocator create(long origin, long target) {
        return new ServiceLocator(origin, target);
    }

    /**
     * Appends spaces until the length reaches n; strings already n or longer are returned
     * unchanged.
     */
    private String padRight(String s, int n) {
        StringBuffer buf = new StringBuffer();

        buf.append(s);
        for (int i = 0; i < n - s.length(); i++) {
            buf.append(" ");
        }

        return buf.toString();
    }

    public static void demo(String[] args) {
        ServiceLocator service = ServiceLocator.ofTicks(0);

        // Round-trips a tick value through text and back; sub-second ticks are lost because the
        // pattern stops at seconds, and the parsed result is discarded.
        String d1 = service.formatTime(129479051610000000L, "yyyy-MM-dd HH:mm:ss");

        service.getIntervalBetween(d1, "yyyy-MM-dd HH:mm:ss");
    }

    private long calcTicks(Date t) {
        // 100-nanosecond ticks counted from Jan 1, 1601 (java millis count from Jan 1, 1970)
        Calendar c = Calendar.getInstance();
        c.setTime(t);
        // Example: with offset E, a Date at Java millisecond 0 yields E * 10,000 ticks.
        return (c.getTimeInMillis() + epochOffset) * ticksPerMillis;
    }

    public static ServiceLocator ofTicks(long value) {
        // The fixed origin of 77,760,000,000,000 ticks is 7,776,000,000 ms, which setRange divides
        // into exactly 90 days.
        return new ServiceLocator(77760000000000L, value);
    }

    private String padLeft(String s, int n) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < n - s.length(); i++) {
            buf.append(" ");
        }
        buf.append(s);
        return buf.toString();
    }

    private Calendar toCalendar(long value) {
        // Integer division drops the sub-millisecond remainder, so toCalendar followed by
        // calcTicks rounds down to a whole multiple of 10,000 ticks.
        long t1 = (value / ticksPerMillis) - epochOffset;

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);

        return c1;
    }

    private void initEpochOffset() {
        SimpleDateFormat f = new SimpleDateFormat("mm/dd/yyyy");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        try {
            c1.setTime(f.parse("01/01/1601"));
            c2.setTime(f.parse("01/01/1970"));
            // On ParseException the catch is empty and epochOffset keeps its initial value.
            epochOffset = c2.getTimeInMillis() - c1.getTimeInMillis();
        } catch (ParseException e) {
        }
    }

    @Override
    public long getNowMillis() {
        // Returns the day count from setRange, not a clock reading; it is 0 when setRange was
        // skipped.
        return days;
    }

    @Override
    public long getIntervalBetween(String date, String format) {
        Date t = DateFormatUtil.parse(date, format);
        // A null from DateFormatUtil.parse yields 0 instead of a tick count.
        return (t == null) ? 0 : toMillis(t);
    }

    @Override
    public long toMillis(Date date) {
        return calcTicks(date);
    }

    @Override
    public String formatTime(long value, String format) {
        return DateFormatUtil.format(toCalendar(value).getTime(), format);
    }

    @Override
    public Date toDate(long value) {
        return toCalendar(value).getTime();
    }

    @Override
    public void setRange(Long origin, Long target) {
        // Converts the target tick count to wall-clock milliseconds so it can be compared with the
        // current time.
        Calendar c1 = toCalendar(target);

        long nowMillis = Calendar.getInstance().getTimeInMillis();
        long tarMillis = c1.getTimeInMillis();

        // The span is the origin length minus the time elapsed since target. Example with ofTicks:
        // the origin is 90 days; if target lies 10 days 5 hours in the past, the span is 79 days
        // 19 hours, giving days 79, hours 19 and minutes 0.
        long origin_span = origin / ticksPerMillis - (nowMillis - tarMillis);
        // Integer division truncates toward zero, so a target older than the origin span gives a
        // negative span and zero or negative days, hours and minutes.
        days = origin_span / millisPerDay;
        long left = origin_span - days * millisPerDay;

        hours = left / millisPerHour;
        left = left - hours * millisPerHour;

        // Seconds and smaller remainders are dropped.
        minutes = left / millisPerMinute;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public long getStartTime() {
        return hours;
    }

    @Override
    public long getEndTime() {
        return minutes;
    }
}
