/*
 * Checks that username, password and the repeated password are all filled in and that the two
 * passwords match. Only then does it send a register request on a background task. A response with
 * rs equal to 0 shows the server's msg and closes the screen. Any other response shows msg and
 * keeps the form open. A null response shows the network error.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.mesure.M_Exception;
import com.app.mesure.common.DataManager;
import com.app.mesure.util.JsonUtil;
import com.app.mesure.util.ToastUtil;
import com.fennelio.mesure.R;

import java.util.Map;

public class Register_Activity extends Activity {
    private EditText username_et;
    private EditText password_et;
    private EditText password_et_already;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }
    private void initView(){
        username_et = findViewById(R.id.username_et);
        password_et = findViewById(R.id.password_et);
        password_et_already = findViewById(R.id.password_et_already);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
            //注册　判断用户名和密码　2次密码输入相同
            case R.id.l_register:
                String username = username_et.getText().toString();
                String password = password_et.getText().toString();
                String password2 = password_et_already.getText().toString();
                // All three fields must be non-empty before the passwords are compared. Otherwise
                // the empty-field toast is shown.
                if(!"".equals(username) && !"".equals(password) && !"".equals(password2)){
                    // The comparison is exact and case-sensitive, so for example "abc" and "abC"
                    // are treated as different passwords.
                    if(password.equals(password2)){
                        register(username,password);
                    }else{
                        ToastUtil.makeText(Register_Activity.this,R.string.register_tip_password,Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtil.makeText(Register_Activity.this, R.string.register_tip_empty,Toast.LENGTH_SHORT);
                }
                break;
        }
    }
    /**
     * The empty check is repeated here, so callers other than onClick also cannot send empty
     * credentials.
     */
    public void register(String username,String password){
        if(!"".equals(username) && !"".equals(password)){
            // The task runs on the thread pool, so it does not wait behind other AsyncTasks.
            new Register_Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, username,password);
        }
    }
    class Register_Task extends AsyncTask<String, Void,Map> {

        @Override
        protected Map doInBackground(String... params) {
            String username=params[0];
            String password = params[1];
            Map map = null;
            try {
                 // This is the same request builder the login screen uses, with "register" as the
                 // first argument instead of "login".
                 map = JsonUtil.DataToMap(DataManager.getRegisterData("register","appkey","login","user_id","device_id",username,password));
            } catch (M_Exception e) {
                // If M_Exception is thrown, map is left null, and onPostExecute treats that as a
                // network failure.
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map result) {
            super.onPostExecute(result);
            if(result!=null){
                // rs equal to 0 means the registration was accepted, and the screen closes with no
                // result set.
                if((double)result.get("rs")==0){
                    ToastUtil.makeText(Register_Activity.this,result.get("msg").toString(),Toast.LENGTH_SHORT);
                    finish();
                }else{
                    ToastUtil.makeText(Register_Activity.this,result.get("msg").toString(),Toast.LENGTH_SHORT);
                }
                // The raw response map is printed to standard output whether or not registration
                // succeeded.
                System.out.println(result);
            }else{
                ToastUtil.makeText(Register_Activity.this,R.string.NetworkDisconnect,Toast.LENGTH_SHORT);
            }
        }
    }
}
