// Stand-in for the cloud client SDK's executor factory: calls run on the given workers, or on a
// thread pool of their own when none is given.
package net;

import android.content.Context;

import http.RequestExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestExecutorFactory {

	public static RequestExecutor create(Context context, Executor workers) {
		return new RequestExecutor(context, workers != null ? workers : Executors.newCachedThreadPool());
	}
}
