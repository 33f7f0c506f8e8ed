/*
 * Holds a request that send could not run yet because initialization had not happened, then drives
 * the secret-key and init steps before replaying it with the caller's listener.
 */
package cn.bmob.v3.requestmanager;

import com.google.gson.JsonElement;

import cn.bmob.v3.listener.InitListener;
import cn.bmob.v3.listener.XListener;

import util.AppConfig;

import java.util.Map;

final class SecretKeyListener extends XListener {

    /**
     * Parts of the held request, replayed unchanged through executeRequest once init succeeds.
     */
    private final int httpMethod;
    private final String prefix;
    private final String url;
    private final Map params;
    private final XListener listener;
    private RequestManager requestManager;


    SecretKeyListener(RequestManager requestManager, XListener listener,
                      int httpMethod, String prefix, String url, Map params) {
        this.requestManager = requestManager;
        this.listener = listener;
        this.httpMethod = httpMethod;
        this.prefix = prefix;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void onSuccess(JsonElement secretKey) {
        // Stores the key in the shared AppConfig field before calling init, so init and the
        // replayed request both run after it is set.
        AppConfig.secretKey = secretKey.getAsJsonObject().get("secretKey").getAsString();

        requestManager.init(new InitListener() {
            @Override
            public void onSuccess() {
                requestManager.executeRequest(httpMethod, prefix, url, params, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure at either the key or the init stage goes to the caller's listener,
                // between its onStart and onFinish, and the original request is then never sent.
                SecretKeyListener.this.onFailure(code, msg);
            }
        });
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Adds onStart and onFinish because execute sent the secret-key call's callbacks to this
        // object, not to the caller's listener, which has so far seen neither.
        listener.onStart();
        listener.onFailure(code, msg);
        listener.onFinish();
    }
}
