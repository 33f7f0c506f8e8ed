// Stand-in for the cloud client SDK's call callbacks: the parsed answer body, or the failure.
package http;

public interface ApiCallback {

	interface ResultListener {
		void onResult(Object response);
	}

	interface FailureListener {
		void onFailure(NetworkException error);
	}
}
