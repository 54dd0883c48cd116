/*
 * Feeds a navigation drawer list: each DataModel becomes a row_navigation row showing its name and
 * its icon resource. Rows are reused through a ViewHolder kept in the view's tag. AddMydata
 * replaces the whole list and refreshes the list view.
 */
package com.bravalia.army.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.object.DataModel;

import java.util.ArrayList;

public class DrawerItemCustomAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<DataModel> data= new ArrayList<DataModel>();
	int item_id=0;
	Context ctx;

	public DrawerItemCustomAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx=context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public DataModel getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports the same id, 0, so rows can only be told apart by position.
		return 0;
	}


	class ViewHolder {
		TextView tvMenuName;
		ImageView imgicon;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.row_navigation, null);
			holder.tvMenuName=convertView.findViewById(R.id.item_navigation_title);
			holder.imgicon=convertView.findViewById(R.id.item_navigation_img);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.tvMenuName.setText(data.get(position).name);
		holder.imgicon.setImageResource(data.get(position).icon);

		return convertView;

	}
	/**
	 * Hands out the adapter's own list; changes made through it reach the screen only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<DataModel> returndata()
	{
		return data;
	}

	public void AddMydata(ArrayList<DataModel> data1) {

		try {
			// The list is cleared before copying, so null input leaves it empty, and passing the
			// list from returndata() empties it before addAll reads it; the refresh below runs in
			// both cases.
			this.data.clear();
			this.data.addAll(data1);
		} catch (Exception ex) {
		}
		this.notifyDataSetChanged();
	}
}
