/*
 * Builds the home grid from two parallel arrays: the title and the drawable at the same index make
 * one cell. getCount uses only the titles' length while getView indexes both arrays by position,
 * so drawables needs at least as many entries as titles. Each new cell's views are looked up once
 * and kept in a holder on the cell's tag, so recycled cells skip the lookups.
 */
package cn.briradex.ecp_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briradex.ecp_android.PictureViewHolder;
import cn.briradex.ecp_android.R;

/**
 * The home grid: one cell per title, with its picture and an unread badge.
 */
public class HomePagePictureAdapter extends BaseAdapter {
	private String[] titles;
	private int[] drawables;
	private LayoutInflater inflater;

	public HomePagePictureAdapter(String[] titles, int[] drawables, Context context) {
		this.titles = titles;
		this.drawables = drawables;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the cell uses the grid's default layout parameters
			// rather than its own root's.
			convertView = inflater.inflate(R.layout.homepage_picture_item, null);
			holder = new PictureViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.homepage_item_title);
			holder.image = (ImageView) convertView.findViewById(R.id.homepage_item_image);
			holder.unread = (TextView) convertView.findViewById(R.id.unreadNum);
			convertView.setTag(holder);
		} else {
			// A recycled cell already carries its holder from when it was first inflated.
			holder = (PictureViewHolder) convertView.getTag();
		}
		holder.title.setText(titles[position]);
		holder.image.setImageResource(drawables[position]);
		return convertView;
	}
}
