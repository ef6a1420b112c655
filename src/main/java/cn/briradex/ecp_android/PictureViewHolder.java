/*
 * Plain holder of three TextView references and one ImageView, with public fields and no
 * behaviour.
 */
package cn.briradex.ecp_android;

import android.widget.ImageView;
import android.widget.TextView;

public class PictureViewHolder {
	public TextView title;
	public TextView unread;
	public ImageView image;
	public TextView status;
}
