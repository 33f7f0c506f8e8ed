/*
 * Shows a name and an address for each Bluetooth device in a list that the caller owns. The list
 * is kept by reference, so adding devices to it and then calling notifyDataSetChanged redraws the
 * rows. A selected index is also stored here for callers.
 */
package com.app.mesure.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelio.mesure.R;

import java.util.ArrayList;
import java.util.List;

public class Devices_List_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<BluetoothDevice> listitems;
	/**
	 * Starts at -1 until setSelect is called; getView does not read it.
	 */
	private int select=-1;
	
	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public Devices_List_Adapter(Context context,ArrayList<BluetoothDevice> list) {
		this.context = context;
		// The caller's list is kept, not copied, so later changes to it show here.
		this.listitems = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override public int getCount() {
		return this.listitems.size();
	}

	@Override public Object getItem(int position) {
		return null;
	}

	@Override public long getItemId(int position) {
		return 0;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root layout params of the item layout are not
			// applied against the ListView.
			convertView = layoutInflater.inflate( R.layout.devices_listitem_layout, null);
		}
		TextView device_name = ViewHolder.get(convertView, R.id.device_name);
		TextView device_address = ViewHolder.get(convertView, R.id.device_address);
		BluetoothDevice data = this.listitems.get(position);
		device_address.setText(data.getAddress());
		// BluetoothDevice.getName can return null for a device without a known name, in which case
		// the TextView shows empty text.
		device_name.setText(data.getName());
		return convertView;
	}

}
