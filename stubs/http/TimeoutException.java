// Stand-in for the cloud client SDK's timeout failure: the server did not answer in time.
package http;

public class TimeoutException extends NetworkException {

	public TimeoutException(Throwable cause) {
		super(cause);
	}
}
