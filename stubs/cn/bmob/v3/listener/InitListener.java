// Stand-in for the cloud client SDK's init listener.
package cn.bmob.v3.listener;

public abstract class InitListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
