// Stand-in for the cloud client SDK's network failure: response is set when the server answered
// with an error status, null when no answer came.
package http;

public class NetworkException extends Exception {

	public static class Response {
		public final int statusCode;

		Response(int statusCode) {
			this.statusCode = statusCode;
		}
	}

	public final Response response;

	public NetworkException(String message, int statusCode) {
		super(message);
		response = new Response(statusCode);
	}

	public NetworkException(Throwable cause) {
		super(cause);
		response = null;
	}
}
