/*
 * Shows one day's temperature readings as a list under the day's title, and can swap the screen to
 * a chart of the same readings. The launching extras supply "position" and "time". Position is an
 * index into the application's grouped reading lists, which LocalRecord_Activity builds and stores
 * before opening this screen. The same list object backs both the list adapter and the chart.
 */
package com.app.mesure.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mesure.MyApplication;
import com.app.mesure.adapter.Content_List_Adapter;
import com.app.mesure.model.Temp_Model;
import com.fennelio.mesure.R;

import java.util.ArrayList;

import org.achartengine.GraphicalView;

public class Content_Activity extends Activity{
    private String time_title;
    private MyApplication application;
    private ArrayList<Temp_Model> data_offline;
    private ListView lv;
    private Content_List_Adapter adapter;
    private TextView temp_time;
    private int position;
    private SensorValuesChart mCharts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be assigned before initData, because initData reads the grouped
        // list from it.
        application = (MyApplication) getApplication();
        application.setTintColor(this);
        setContentView(R.layout.content_layout);
        initData();
        initView();
    }
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        time_title = bundle.getString("time");
        // Position must be a valid index into the grouped list, or get throws
        // IndexOutOfBoundsException.
        data_offline = application.getTemp_list().get(position);
        mCharts = new SensorValuesChart();
    }
    private void initView(){
        temp_time = findViewById(R.id.title);
        temp_time.setText(time_title);

        adapter = new Content_List_Adapter(this,data_offline);
        lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.temp_chart:
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("time",time_title);
                // Replacing the content view discards content_layout, so the list and title views
                // are gone from this point on. The chart is then attached to chart_show in the new
                // layout.
                setContentView(R.layout.activity_chart);
                LinearLayout linearView = findViewById(R.id.chart_show);
                // The chart is built from the same readings the list showed, so both views show
                // the same data.
                GraphicalView chartView = mCharts.getChartGraphicalView(this,data_offline);

                // The chart view fills the chart_show container in both directions.
                linearView.addView(chartView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));
                break;
        }
    }
}
