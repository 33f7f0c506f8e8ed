// Stand-in for the cloud client SDK's query listener: the rows as typed objects, or a code and
// message; onStart and onFinish do nothing unless overridden.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);

	public void onStart() {
	}

	public void onFinish() {
	}
}
