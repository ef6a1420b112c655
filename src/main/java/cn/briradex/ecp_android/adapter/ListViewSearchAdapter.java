/*
 * Binds a list of Employee objects to list rows. Each row's layout is inflated once, and its
 * widgets are cached in a ListItemView stored as the row's tag. Each row shows the employee's user
 * name and a photo fetched by the employee's id, sized 50 by 50, with the app's default user
 * bitmap shown as a fallback. When check boxes are displayed, a row is checked if its employee's
 * voip value is in the selected list.
 */
package cn.briradex.ecp_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.common.BitmapManager;

import java.util.ArrayList;
import java.util.List;

/**员工搜索适配器
 * */
public class ListViewSearchAdapter extends BaseAdapter {
	private LayoutInflater listContainer;           //视图容器
	private int itemViewResource;                   //自定义项视图源
	private List<Employee> listItems;
	private Context context;
	/**
	 * Holds the voip values of chosen employees; only the five-argument constructor sets it, and
	 * getView reads it only when check boxes are displayed.
	 */
	private ArrayList<String> selectedList;
	/**
	 * Fixed at construction; decides both whether new rows look up and show the check box and
	 * whether bound rows set its checked state.
	 */
	private boolean displayCheckBox=false;
	
    public List<Employee> getListItems() {
		return listItems;
	}

	/**
	 * Swaps the backing list reference only; a caller still needs notifyDataSetChanged before the
	 * list view shows the new rows.
	 */
	public void setListItems(List<Employee> listItems) {
		this.listItems = listItems;
	}

	public ListViewSearchAdapter(Context context, List<Employee> data,int resource,boolean displayCheckBox) {    	
    	this.context=context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems=data;
        this.displayCheckBox=displayCheckBox;
        
    }  
    
	public ListViewSearchAdapter(Context context, List<Employee> data,ArrayList<String> selectedList,  
            int resource, boolean displayCheckBox) {  
        this.context = context;  
        this.listContainer = LayoutInflater.from(context);  
        this.itemViewResource = resource; 
        this.listItems=data;
        this.selectedList=selectedList;
        this.displayCheckBox=displayCheckBox;

	} 

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// widgets are looked up once; recycled rows take them from the tag instead.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);   
			
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.title = (TextView)convertView.findViewById(R.id.search_listitem_title);
			listItemView.icon = (ImageView)convertView.findViewById(R.id.search_list_employee_icon);  
			if(displayCheckBox){
				listItemView.checkBox = (CheckBox)convertView.findViewById(R.id.group_chat_checkBox);  
			    listItemView.checkBox.setVisibility(View.VISIBLE);
			}
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		//设置文字和图片
		
		final Employee data = listItems.get(position);
		
		BitmapManager bmpManager = new BitmapManager();  
		
		// The photo address is the fixed image path with the employee id appended, so every row
		// for the same id loads the same picture.
		String iconUrl = "https://www.photo-server.example/image/userPhoto/"+data.getId();
		
		bmpManager.loadBitmap(iconUrl, listItemView.icon,
				AppContext.getInstance().getUserDefaultBitmap(),50,50);
		listItemView.title.setText(data.getUserName());
		if(displayCheckBox){
			// 复用的视图需要重置勾选状态
			listItemView.checkBox.setChecked(selectedList.contains(data.getVoip()));
		}
		
		return convertView;
	}

	
	/**
	 * Caches the row's widgets so rebinding a recycled row skips repeated findViewById lookups;
	 * checkBox stays null unless check boxes are displayed.
	 */
	static class ListItemView{				//自定义控件集合  
		public ImageView icon;
		public TextView title;
		public CheckBox checkBox;
	}

}
