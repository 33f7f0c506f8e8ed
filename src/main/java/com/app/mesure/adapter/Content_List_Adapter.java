/*
 * Fills each list row with a reading's date and temperature. The temperature is shown in Celsius
 * or Fahrenheit, chosen by the unit in the TemperatureConfig fetched once in the constructor. Rows
 * come straight from the list passed in, so callers edit that list to change what is shown.
 */
package com.app.mesure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mesure.model.Temp_Model;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.util.AppTools;
import com.fennelio.mesure.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Content_List_Adapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context mContext;
	private ArrayList<Temp_Model> list;
	private TemperatureConfig config;

	public Content_List_Adapter(Context context, ArrayList<Temp_Model> list) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.list = list;
		// The config is read once here, so a later unit change shows only in a new adapter
		// instance.
		this.config = AppTools.getTemperatureConfig(context);
	}

	@Override public int getCount() {
		return this.list.size();
	}

	@Override public Object getItem(int position) {
		return null;
	}

	@Override public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 获取华氏温度
	 */
	private String getUnit(double ctemperature){
		// Gives at least one integer digit and one decimal; for 36.6 it computes 9*36.6/5+32 =
		// 97.88, which prints as "97.9".
		DecimalFormat df = new DecimalFormat("######0.0"); 
		return df.format(9.0*ctemperature/5.0 + 32);
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate( R.layout.content_item_layout, null);
		}
		TextView item_time = ViewHolder.get(convertView, R.id.time);
		TextView item_temperature = ViewHolder.get(convertView, R.id.temperature);
		// getItem returns null, so rows are read from the list by position only.
		Temp_Model model = this.list.get(position);
		item_time.setText(model.getDate().toLocaleString());
		// Celsius is shown as the raw double with no rounding; any unit other than 0 goes through
		// the conversion.
		if(config.getUnit()==0){//0表示摄氏温度,1表示华氏温度
			item_temperature.setText(model.getTemp()+"℃");
		}else{
			item_temperature.setText(getUnit(model.getTemp())+"℉");
		}
		
		return convertView;
	}

}
