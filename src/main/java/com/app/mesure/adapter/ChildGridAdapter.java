/*
 * Adapter over one group's readings, giving one row per Temp_Model in list order, with the row's
 * two TextViews found once through ViewHolder.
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

/** Rows of time and temperature for one day's readings. */
public class ChildGridAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Temp_Model> list;

	public ChildGridAdapter(Context context, ArrayList<Temp_Model> list) {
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
		if (convertView == null) {
			// A recycled row is reused as it is, so both fields are always overwritten below.
			convertView = layoutInflater.inflate(R.layout.expandlist_child_item, null);
		}
		TextView item_time = ViewHolder.get(convertView, R.id.item_time);
		TextView item_temperature = ViewHolder.get(convertView, R.id.item_temperature);
		Temp_Model model = list.get(position);
		// 24-hour clock in the default time zone, e.g. 14:05.
		item_time.setText(new SimpleDateFormat("HH:mm").format(model.getDate()));
		// The double's own text followed by the Celsius sign, with no rounding: 36.5 gives "36.5℃"
		// and 37 gives "37.0℃".
		item_temperature.setText(model.getTemp() + "℃");
		return convertView;
	}
}
