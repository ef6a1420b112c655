/*
 * Renders a list of conference announcements, one row per PrConference in the list passed to the
 * constructor. That list is kept by reference and exposed through getAnnouncments. Each row shows
 * the topic, a formatted tip with the conference's user name, the start time, a duration text and
 * the password.
 */
package cn.briradex.ecp_android.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.PrConference;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	private Context context;
	private List<PrConference> announcements;
	private LayoutInflater inflater;

	public List<PrConference> getAnnouncments() {
		return announcements;
	}

	public AnnouncementAdapter(List<PrConference> announcements, Context context) {
		this.announcements = announcements;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so a list view asks for none; getItem itself has no null
		// check.
		return announcements != null ? announcements.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return announcements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AnnouncementViewHolder holder;
		
		// Views are inflated and looked up once per new row, and a recycled convertView brings its
		// holder back through its tag.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.announcement_item, null);
			holder = new AnnouncementViewHolder();
			holder.announcement_conference_name = (TextView)convertView.findViewById(R.id.announcement_conference_name);
			holder.announcement_conference_tips = (TextView)convertView.findViewById(R.id.announcement_conference_tips);
			holder.announcement_conference_startTime = (TextView)convertView.findViewById(R.id.announcement_conference_startTime);
			holder.announcement_conference_duration = (TextView)convertView.findViewById(R.id.announcement_conference_duration);
			holder.announcement_conference_pwd = (TextView)convertView.findViewById(R.id.announcement_conference_pwd);
			
			convertView.setTag(holder);
		} else {

			holder = (AnnouncementViewHolder) convertView.getTag();

		}
		
		PrConference conference = announcements.get(position);
		holder.announcement_conference_name.setText(conference.getTopic());
		holder.announcement_conference_tips.setText(convertView.getContext().getResources().getString(R.string.str_chatroom_list_join_unfull, conference.getUserName()));
		holder.announcement_conference_startTime.setText("开始时间: " + conference.getStartTime());
		// Zero parts are left out by comparing the strings to "0": hours "1" and minutes "30" give
		// "1小时 30分钟", hours "0" and minutes "45" give "45分钟", and both zero leave an empty
		// duration.
		String duration = "";
		if (!conference.getDurationHour().equalsIgnoreCase("0")) {
			duration = duration + conference.getDurationHour() + "小时 ";
		}
		if (!conference.getDurationMinute().equalsIgnoreCase("0")) {
			duration = duration + conference.getDurationMinute() + "分钟";
		}
		holder.announcement_conference_duration.setText("持续时间：" + duration);
		holder.announcement_conference_pwd.setText(conference.getPwd());
		
		return convertView;
	}
	
	/**
	 * Collects the package name of every installed package from the PackageManager with flags 0
	 * and reports whether the given name is among them; a null result counts as none installed.
	 */
	private boolean checkIsInstalled(String packageName){
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if(pinfo != null){
			for(int i=0; i<pinfo.size();i++){
			String pn = pinfo.get(i).packageName;
			pName.add(pn);
			}
		}
		
		return pName.contains(packageName);
	}
	
	static class AnnouncementViewHolder{
		public TextView announcement_conference_name;
		public TextView announcement_conference_tips;
		public TextView announcement_conference_startTime;
		public TextView announcement_conference_duration;
		public TextView announcement_conference_pwd;
	}
}
