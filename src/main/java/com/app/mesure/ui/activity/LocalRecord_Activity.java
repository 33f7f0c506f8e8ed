/*
 * Groups the application's stored offline readings into one list per calendar day and shows the
 * groups in a pull-to-refresh list. The grouping is stored back in the application, so
 * Content_Activity can find a day by its row index. Tapping a row opens that day. The cloud button
 * opens Webview_Activity with the uuid and user_id extras, but only when a remembered username and
 * user id exist. A pull on the list regroups everything from the current stored readings.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.mesure.MyApplication;
import com.app.mesure.adapter.BaesExpandableAdapter;
import com.app.mesure.model.RememberUser;
import com.app.mesure.model.Temp_Model;
import com.app.mesure.util.AppTools;
import com.app.mesure.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennelio.mesure.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class LocalRecord_Activity extends Activity implements MyApplication.UpdateData{
    private BaesExpandableAdapter adapter;
    private ArrayList<ArrayList<Temp_Model>> list;
    private ArrayList<Temp_Model> data_offline;
    private PullToRefreshListView expandablelistview;
    private MyApplication application;
    /**
     * uuid and user_id come from the launching extras and are forwarded unchanged to
     * Webview_Activity.
     */
    private String uuid;
    private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        application.setUd(this);
        setContentView(R.layout.activity_local_records);
        // initData creates list before initView hands it to the adapter. getData then fills that
        // same object in place, so the adapter sees the groups without being rebuilt.
        initData();
        initView();
        getData();
    }
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid");
        user_id = bundle.getString("user_id");
        list = new ArrayList<ArrayList<Temp_Model>>();
    }
    private void initView(){
        //点击时间进入统计页面
        expandablelistview = findViewById(R.id.expandablelistview);
        adapter = new BaesExpandableAdapter(this,list);
        expandablelistview.setAdapter(adapter);
        expandablelistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh rebuilds every group from scratch, not only the new readings.
                getData();
            }
        });
        //跳转到单独一天的详细记录
        expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                SimpleDateFormat sdf_standard = new SimpleDateFormat(
                        "yyyy-MM-dd");
                Bundle bundle = new Bundle();
                // position-1 skips the header row. The result is also the index Content_Activity
                // uses into getTemp_list, which holds because getData stores this same list.
                bundle.putInt("position", position-1);
                // The day title comes from the first reading in the group. Every group holds at
                // least one reading.
                bundle.putString("time",sdf_standard.format(list.get(position-1).get(0).getDate()));
                AppTools.toIntent(LocalRecord_Activity.this,bundle,Content_Activity.class);
            }
        });
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.cloud_record:
                RememberUser user = AppTools.getRemeberUsernameAndPassword(LocalRecord_Activity.this);
                // An empty user id or username means no one is logged in, so a toast asks the user
                // to log in instead.
                if("".equals(user.getUser_id()) || "".equals(user.getUsername())){
                    ToastUtil.makeText(getApplicationContext(), R.string.login_tip1,Toast.LENGTH_SHORT);
                }else {
                    Bundle bundle = new  Bundle();
                    bundle.putString("uuid",uuid);
                    bundle.putString("user_id",user_id);
                    AppTools.toIntent(LocalRecord_Activity.this,bundle,Webview_Activity.class);
                }
                break;
        }
    }

    @Override
    public void update() {

    }
    private void getData(){
        // Clearing in place, rather than assigning a new list, keeps the adapter and the
        // application pointing at the list that is displayed.
        list.clear();
        // Readings are grouped in the reverse of the order getData_offline returns them; a copy is
        // reversed, so the stored order stays the same across refreshes.
        data_offline = new ArrayList<Temp_Model>(application.getData_offline());
        Collections.reverse(data_offline);
        for(Temp_Model model :data_offline){
            SimpleDateFormat sdf_standard = new SimpleDateFormat(
                    "yyyy-MM-dd");
            // For each reading, the loop finds the group whose first reading falls on the same
            // yyyy-MM-dd day, or starts a new group.
            boolean is_found = false;
            int index = -1;
            // Example with readings A1, B1, A2 after the reversal, where A and B are two days: A1
            // starts group 0, B1 starts group 1, and A2 joins group 0. Groups appear in the order
            // their day is first seen.
            for(int i=0;i<list.size();i++){
                ArrayList<Temp_Model> model_list = list.get(i);
                //如果空跳出
                if(model_list.size()==0){
                    break;
                }
                //　和标准时间判断 如果相等 就插入到同一天的数组中
                if(sdf_standard.format(model_list.get(0).getDate()).equals(sdf_standard.format(model.getDate()))){
                    is_found = true;
                    index = i;
                    break;
                }
            }
            if(is_found){
                ArrayList<Temp_Model> group = list.get(index);
                group.add(model);
                list.set(index,group);
            }else{
                ArrayList<Temp_Model> group = new ArrayList<Temp_Model>();
                group.add(model);
                list.add(group);
            }
        }
        // Publishes the grouping that Content_Activity and LocalRecord2_Activity index by
        // position.
        application.setTemp_list(list);
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator, and this is harmless on the first load from
        // onCreate.
        expandablelistview.onRefreshComplete();
    }

}
