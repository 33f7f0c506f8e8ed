/*
 * Shows one day's readings from the application's grouped list, both as a list and as a
 * temperature range chart. The launching extras supply "position" and "time", with the same
 * meaning as in Content_Activity. The activity registers itself as the application's UpdateData
 * listener, and its update method does nothing.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mesure.MyApplication;
import com.app.mesure.adapter.ChildGridAdapter;
import com.app.mesure.model.Temp_Model;
import com.app.mesure.view.TemperatureInfo;
import com.app.mesure.view.TemperatureRangeChart;
import com.fennelio.mesure.R;

import java.util.ArrayList;

public class LocalRecord2_Activity extends Activity implements MyApplication.UpdateData{
    private String time_title;
    private MyApplication application;
    private ArrayList<Temp_Model> data_offline;
    private ListView listview;
    private ChildGridAdapter adapter;

    private TemperatureRangeChart tempChart;
    private TextView temp_time;
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        // Registering here replaces whatever listener the application held before.
        application.setUd(this);
        setContentView(R.layout.activity_local_records2);
        initData();
        initView();
    }
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        time_title = bundle.getString("time");
        // Position indexes the grouped list built by LocalRecord_Activity, and the list adapter
        // and chart loop below share this list.
        data_offline = application.getTemp_list().get(position);
    }
    private void initView(){
        temp_time = findViewById(R.id.temp_time);
        temp_time.setText(time_title);
        listview = findViewById(R.id.mgridview);
        adapter = new ChildGridAdapter(this,data_offline);
        listview.setAdapter(adapter);

        tempChart = findViewById(R.id.TemperatureRangeChart2);
        // Each reading becomes one chart point with its date and a temperature clamped to the 35
        // to 42 range.
        for (int i = 0; i < data_offline.size(); i++) {
            TemperatureInfo temp = new TemperatureInfo();
            temp.setDate(data_offline.get(i).getDate());
            float fTemp = (float) data_offline.get(i).getTemp();
            // Clamping example: 34.2 plots as 35, 42.6 plots as 42, and 37.1 plots unchanged. This
            // keeps every point inside the chart's band.
            if (fTemp < 35) fTemp = 35;
            if (fTemp > 42) fTemp = 42;
            temp.setTemperature(fTemp);
            tempChart.addcurrentDate(temp);
        }
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
        }
    }

    /**
     * Required by MyApplication.UpdateData, and left empty.
     */
    @Override
    public void update() {

    }
}
