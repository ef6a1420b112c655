/*
 * Adapts the organization tree to a flat list. Only the first list is drawn, and the adapter
 * itself never reads the second. Both lists are held by reference and handed out by the getters,
 * so a caller changes the visible rows by editing the first list and refreshing the view.
 */
package cn.briradex.ecp_android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briradex.ecp_android.bean.OrgTreeElement;

import java.util.ArrayList;

/**
 * The organization tree: the shown elements, indented by level, and all elements to expand from.
 */
public class OrgTreeViewAdapter extends BaseAdapter {
	private ArrayList<OrgTreeElement> elements;
	private ArrayList<OrgTreeElement> elementsData;
	private LayoutInflater inflater;

	public OrgTreeViewAdapter(ArrayList<OrgTreeElement> elements, ArrayList<OrgTreeElement> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<OrgTreeElement> getElements() {
		return elements;
	}

	public ArrayList<OrgTreeElement> getElementsData() {
		return elementsData;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		OrgTreeElement element = elements.get(position);
		view.setText(element.getText());
		// Indent is 20 pixels plus 40 per level, so a level-2 row starts 100 pixels in. Padding is
		// set on every call, so a recycled row never keeps an earlier row's indent; top, right and
		// bottom keep the layout's values.
		view.setPadding(20 + 40 * element.getLevel(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		return view;
	}
}
