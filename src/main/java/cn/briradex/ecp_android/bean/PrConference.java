/*
 * A conference announcement as the backend sends it: topic, user name, start time, duration split
 * into hours and minutes, and a password, all kept as strings.
 */
package cn.briradex.ecp_android.bean;

public class PrConference extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String topic;
	private String userName;
	private String startTime;
	private String durationHour;
	private String durationMinute;
	private String pwd;

	public String getTopic() {
		return topic;
	}

	public String getUserName() {
		return userName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getDurationHour() {
		return durationHour;
	}

	public String getDurationMinute() {
		return durationMinute;
	}

	public String getPwd() {
		return pwd;
	}
}
