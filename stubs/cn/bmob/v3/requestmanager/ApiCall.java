// Stand-in for the cloud client SDK's call: a request with the listeners for its answer.
package cn.bmob.v3.requestmanager;

import api.ApiRequest;

import http.ApiCallback;

public class ApiCall {

	public final ApiRequest request;
	public final ApiCallback.ResultListener resultListener;
	public final ApiCallback.FailureListener failureListener;

	public ApiCall(ApiRequest request, ApiCallback.ResultListener resultListener,
			ApiCallback.FailureListener failureListener) {
		this.request = request;
		this.resultListener = resultListener;
		this.failureListener = failureListener;
	}
}
