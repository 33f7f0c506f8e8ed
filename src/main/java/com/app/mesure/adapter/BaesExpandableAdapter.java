/*
 * Adapter over a list of reading groups: each inner list is one group and gives one row, and a
 * recycled row keeps the child views ViewHolder has already found.
 */
package com.app.mesure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mesure.model.Temp_Model;
import com.fennelio.mesure.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/** One row per day group, showing the day of its first reading. */
public class BaesExpandableAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<ArrayList<Temp_Model>> list;

	public BaesExpandableAdapter(Context context, ArrayList<ArrayList<Temp_Model>> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override public int getCount() {
		return list.size();
	}

	@Override public Object getItem(int position) {
		return list.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.expandlist_group, null);
		}
		TextView record_date = ViewHolder.get(convertView, R.id.record_date);
		// Each group must hold at least one reading, because get(0) throws on an empty group. The
		// date uses the device's default time zone.
		record_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(list.get(position).get(0).getDate()));
		return convertView;
	}
}
