/*
 * Sends the entered username and password to the server on a background task. A response with rs
 * equal to 0 remembers the user, stores the returned user_id in the application, and closes the
 * screen with result code 4 and a user_id extra. Any other response shows the server's msg. A null
 * response shows the network error. The register button opens Register_Activity.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.mesure.M_Exception;
import com.app.mesure.MyApplication;
import com.app.mesure.common.DataManager;
import com.app.mesure.util.AppTools;
import com.app.mesure.util.JsonUtil;
import com.app.mesure.util.ToastUtil;
import com.fennelio.mesure.R;

import java.util.Map;

public class Login_Activity extends Activity {
    private EditText username_et;
    private EditText password_et;
    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        setContentView(R.layout.activity_login);
        initView();
    }
    private void initView(){
        username_et = findViewById(R.id.username_et);
        password_et = findViewById(R.id.password_et);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register:
                AppTools.toIntent(Login_Activity.this,
                        Register_Activity.class);
                break;
            case R.id.l_login:
                //登录　
                login(username_et.getText().toString(),password_et.getText().toString());
                break;
        }
    }
    /**
     * If either field is empty, a toast is shown and no request is made.
     */
    public void login(String username,String password){
        if(!"".equals(username) && !"".equals(password)){
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            new Login_Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, username, password);
        }else{
            ToastUtil.makeText(this, R.string.register_tip_empty,Toast.LENGTH_SHORT);
        }
    }
    class Login_Task extends AsyncTask<String, Void,Map> {
        /**
         * The username is kept from doInBackground, so onPostExecute can remember it after a
         * successful login.
         */
        private String username;
        @Override
        protected Map doInBackground(String... params) {
            username=params[0];
            String password = params[1];
            Map map = null;
            try {
                // If M_Exception is thrown, map stays null, and onPostExecute reports that as a
                // network disconnect.
                map = JsonUtil.DataToMap(DataManager.getRegisterData("login","appkey","login","user_id","device_id",username,password));
            } catch (M_Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map result) {
            super.onPostExecute(result);
            if(result!=null){
                // rs is cast to double and compared with 0. A value of 0 means success, and any
                // other value shows the server's msg as a failure.
                if((double)result.get("rs")==0){
                    ToastUtil.makeText(Login_Activity.this,result.get("msg").toString(),Toast.LENGTH_SHORT);
                    // Remembers the username together with the user_id the server returned.
                    // LocalRecord_Activity checks these values before it opens the cloud records.
                    AppTools.RememberUsernameAndPassword(Login_Activity.this,username,result.get("user_id").toString());
                    Intent intent = new Intent();
                    intent.putExtra("user_id",result.get("user_id").toString());
                    application.setUser_id(result.get("user_id").toString());
                    // Result code 4 tells the caller that the user_id extra is present.
                    setResult(4, intent);
                    finish();
                }else{
                    ToastUtil.makeText(Login_Activity.this,result.get("msg").toString(),Toast.LENGTH_SHORT);
                }
            }else{
                ToastUtil.makeText(Login_Activity.this,R.string.NetworkDisconnect,Toast.LENGTH_SHORT);
            }
        }
    }
}
