/*
 * Adapts a list of mobile applications to a list or grid, with one single-text row per application
 * showing its name. The adapter keeps the caller's list by reference, and getApplications returns
 * that same list, so edits made through it are what the view draws on its next refresh.
 */
package cn.briradex.ecp_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briradex.ecp_android.bean.PrMobileDeviceApp;

import java.util.List;

/**
 * The applications grid: one cell per application, showing its name.
 */
public class ApplicationAdapter extends BaseAdapter {
	private List<PrMobileDeviceApp> applications;
	private LayoutInflater inflater;

	public ApplicationAdapter(List<PrMobileDeviceApp> applications, Context context) {
		this.applications = applications;
		this.inflater = LayoutInflater.from(context);
	}

	public List<PrMobileDeviceApp> getApplications() {
		return applications;
	}

	@Override
	public int getCount() {
		return applications.size();
	}

	@Override
	public Object getItem(int position) {
		return applications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an application's id shifts when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the cast holds because the platform's single-item layout
		// has a TextView as its root.
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(applications.get(position).getAppName());
		return view;
	}
}
