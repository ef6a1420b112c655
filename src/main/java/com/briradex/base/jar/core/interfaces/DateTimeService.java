/*
 * Declares a time service: current millis, interval between two time strings, Date and millis
 * conversion, pattern formatting, and a settable start and end range.
 */
package com.briradex.base.jar.core.interfaces;

import java.util.Date;

public interface DateTimeService {
	public abstract long getNowMillis();	
	public abstract long getIntervalBetween(String beginTime, String endTime);	
	public abstract long toMillis(Date d);
	public abstract String formatTime(long time, String aFormat);
	public abstract Date toDate(long time);
	public abstract void setRange(Long startTime, Long endTime);
	public abstract long getStartTime();
	public abstract long getEndTime();

}
