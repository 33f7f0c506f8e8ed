// Stand-in for the cloud client SDK's single object listener: the typed object, or a code and
// message; onStart and onFinish do nothing unless overridden.
package cn.bmob.v3.listener;

public abstract class GetListener<T> {

	public abstract void onSuccess(T object);

	public abstract void onFailure(int code, String msg);

	public void onStart() {
	}

	public void onFinish() {
	}
}
