/*
 * Shows a web page built from the caller's uuid and user_id extras and the configured unit letter,
 * C or F, which fill MyConstant.webview_url before it loads with JavaScript on. A touch listener
 * absorbs short single-finger drags after each press, and onClick closes the screen from the back
 * button.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.mesure.MyConstant;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.util.AppTools;
import com.fennelio.mesure.R;

public class Webview_Activity extends Activity {
	private WebView webview;
	private TemperatureConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		
		config = AppTools.getTemperatureConfig(this);

		// Requires extras on the starting Intent; without any, bundle is null and getString
		// throws.
		Bundle bundle = getIntent().getExtras();
		String uuid = bundle.getString("uuid");
		String user_id = bundle.getString("user_id");
		String unit = (config.getUnit()==0?"C":"F");
		webview = findViewById(R.id.webView);
		
		webview.getSettings().setJavaScriptEnabled(true);//启用JavaScript
		webview.loadUrl(String.format(MyConstant.webview_url,uuid,user_id,unit));
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webview.setWebViewClient(new WebViewClient(){
        	
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        });
        
        webview.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				Toast.makeText(Webview_Activity.this,"webview点击1",Toast.LENGTH_SHORT)
				.show();
			}
		});
	
        webview.setOnTouchListener( new  PicOnTouchListener());
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back: // 返回
			finish();
			break;
		}
	}
	
	/**
	 * Move events still to be absorbed, shared with the touch listener and reset to 3 on every
	 * press.
	 */
	int touchCount = 0;	  
    private class  PicOnTouchListener  implements View.OnTouchListener{  
        @Override   
    	public boolean onTouch(View v, MotionEvent event) {
        	
            boolean consumed = false;  
            if  (event.getPointerCount() <= 1){  
                // consume up to three single-finger move events after each touch down
                if  (event.getAction() == MotionEvent.ACTION_MOVE) {  
                	if (touchCount!=0){  
                    	touchCount--;  
                    	consumed  = true;  
                	}  
                } else if  (event.getAction() == MotionEvent.ACTION_DOWN) {  
                    touchCount =  3;  
                }  
            }  
            // Returning true keeps the event from the WebView, so the first three moves after a
            // press never scroll; multi-finger events are always passed on.
            return consumed;  
        }  
    }  
}
