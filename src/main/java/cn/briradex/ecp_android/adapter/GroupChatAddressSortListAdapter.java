/*
 * Feeds an expandable member-selection list. Employees are grouped by a
 * GroupChatAddressSortListData, and each child row shows the employee's photo, name and a checkbox
 * whose state is read from that data object's getChildCheckBox table. Group and child lookups and
 * counts are all delegated to the data object, which can be swapped out through
 * setAddressSortListData. Row views are reused through a ChildViewHolder stored in each view's
 * tag.
 */
package cn.briradex.ecp_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.common.BitmapManager;
import cn.briradex.ecp_android.ui.GroupChatAddressSortListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupChatAddressSortListAdapter extends BaseExpandableListAdapter {
	private List<Map<Integer, Boolean>> childCheckBox = new ArrayList<Map<Integer, Boolean>>();
	
	/**
	 * Shared across calls and overwritten on every getChildView, so it only refers to the holder
	 * of the row bound last.
	 */
	private ChildViewHolder viewHolder;
	private LayoutInflater inflater;
	private Context context;
	List<Employee> employeeList;
	GroupChatAddressSortListData addressSortListData;
	
	public GroupChatAddressSortListAdapter(Context context , List<Employee> employeeList){
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.employeeList = employeeList;
		// A null list becomes an empty one, both for the field and for the addEmployees call
		// below.
		if(employeeList == null){
			this.employeeList = employeeList = new ArrayList<Employee>();
		}
		addressSortListData = new GroupChatAddressSortListData();
		addressSortListData.addEmployees(employeeList);
	}
	
	public List<Employee> getEmployeeList() {
		return employeeList;
	}

	public GroupChatAddressSortListData getAddressSortListData() {
		return addressSortListData;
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
		// New rows are inflated and their three views looked up once, and recycled rows get them
		// back from the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.group_chat_address_list_assort_view_child, null);
			viewHolder = new ChildViewHolder();
			viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.group_chat_address_list_employee_icon);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.group_chat_address_list_employee_name);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.select_member_search_listview_checkBox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		BitmapManager bitmapManager = new BitmapManager();
		String userPhotoUrl = "https://photos.example/image/userPhoto/" + addressSortListData.getEmployee(groupPosition, childPosition).getId();
		bitmapManager.loadBitmap(userPhotoUrl, viewHolder.userIcon, AppContext.getInstance().getUserDefaultBitmap(), 50,50);
		
		viewHolder.userName.setText(addressSortListData.getEmployee(groupPosition, childPosition).getUserName());
		// The check state is only read here, from the map at the group's index keyed by child
		// position; e.g. group 2, child 0 reads getChildCheckBox().get(2).get(0). A missing entry
		// would make unboxing the Boolean fail, so the data object must hold a value for every
		// child.
		viewHolder.checkBox.setChecked(addressSortListData.getChildCheckBox().get(groupPosition).get(childPosition));
		return convertView;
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
		// Unlike AddressSortListAdapter, every group here, group 0 included, shows its key.
		textView.setText(addressSortListData.getKeyArr().get(groupPosition));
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
	
	/**
	 * Builds a fresh data object, so groups and check states are read from the new one from then
	 * on. employeeList is left unchanged, no null check is made and the adapter is not notified,
	 * so the caller must refresh the list.
	 */
	public void setAddressSortListData(List<Employee> employeeList) {
		this.addressSortListData = new GroupChatAddressSortListData();
		this.addressSortListData.addEmployees(employeeList);
	}
	
	static class ChildViewHolder{
		CheckBox checkBox;
		ImageView userIcon;
		TextView userName;
	}
}
