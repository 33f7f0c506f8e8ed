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
	private LayoutInflater listParentContainer;
	private List<BluetoothDevice> listitems;
	private int isSelect=-1;
	
	public int isSelect() {
		return isSelect;
	}

	public void setSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public Devices_List_Adapter(Context context,ArrayList<BluetoothDevice> list) {
		this.context = context;
		this.listitems = list;
		this.listParentContainer = LayoutInflater.from(context);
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
			convertView = listParentContainer.inflate( R.layout.devices_listitem_layout, null);
		}
		TextView main_list_title = ViewHolder.get(convertView, R.id.device_name);
		TextView main_list_time = ViewHolder.get(convertView, R.id.device_address);
		BluetoothDevice data = this.listitems.get(position);
		main_list_time.setText(data.getAddress());
		main_list_title.setText(data.getName());
		return convertView;
	}

}
