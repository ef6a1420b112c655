/*
 * Feeds an expandable list of employees grouped by AddressSortListData. The constructor hands the
 * employee list to that object once, and every group, child and count query is then answered from
 * it. Child rows show the employee's name and a 50x50 photo loaded by a BitmapManager from a URL
 * built with the employee id, passing the app's default user bitmap along. Group rows show their
 * key from getKeyArr, except group 0.
 */
package cn.briradex.ecp_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.common.BitmapManager;
import cn.briradex.ecp_android.ui.AddressSortListData;

import java.util.ArrayList;
import java.util.List;

public class AddressSortListAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Reassigned on every getChildView call, so it only holds the icon of the most recently bound
	 * row.
	 */
	private ImageView address_list_employee_icon;
	
	List<Employee> employeeList;
	AddressSortListData addressSortListData;
	
	public List<Employee> getEmployeeList() {
		return employeeList;
	}

	public AddressSortListData getAddressSortListData() {
		return addressSortListData;
	}
	
	public AddressSortListAdapter(Context context , List<Employee> employeeList){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.employeeList = employeeList;
		// A null list is replaced by an empty one, so the getter and addEmployees never see null;
		// the parameter is reassigned too because addEmployees below reads it.
		if(employeeList == null){
			this.employeeList = employeeList = new ArrayList<Employee>();
		}
		addressSortListData = new AddressSortListData();
		addressSortListData.addEmployees(employeeList);
	}
	 
	@Override
	public Employee getChild(int groupPosition, int childPosition) {
		return addressSortListData.getEmployee(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.address_list_assort_view_child, null);	
		}
		
		address_list_employee_icon = (ImageView) view.findViewById(R.id.address_list_employee_icon);	
		BitmapManager bitmapManager = new BitmapManager();
		// The URL is rebuilt from the employee id on each bind, and a new BitmapManager is made
		// each time, even when convertView is reused.
		String userPhotoUrl = "https://photos.example/image/userPhoto/" + addressSortListData.getEmployee(groupPosition, childPosition).getId();
		bitmapManager.loadBitmap(userPhotoUrl, address_list_employee_icon, AppContext.getInstance().getUserDefaultBitmap(), 50,50);
		
		TextView userName = (TextView) view.findViewById(R.id.address_list_employee_name);
		userName.setText(addressSortListData.getEmployee(groupPosition, childPosition).getUserName());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return addressSortListData.getChildrenCount(groupPosition);
	}

	@Override
	public String getGroup(int groupPosition) {
		return addressSortListData.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return addressSortListData.getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.address_list_assort_view_group, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.address_list_group_text);
		// Group 0 always shows a fixed label rather than its entry in getKeyArr; every other group
		// shows its key.
		if (groupPosition == 0) {
			textView.setText("公共");
		} else {
			textView.setText(addressSortListData.getKeyArr().get(groupPosition));
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
