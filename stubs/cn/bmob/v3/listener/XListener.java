// Stand-in for the cloud client SDK's raw answer listener: the data block on success, a code and
// message on failure; onStart and onFinish do nothing unless overridden.
package cn.bmob.v3.listener;

import com.google.gson.JsonElement;

public abstract class XListener {

	public abstract void onSuccess(JsonElement response);

	public abstract void onFailure(int code, String msg);

	public void onStart() {
	}

	public void onFinish() {
	}
}
