// Stand-in for the cloud client SDK's unreachable-network failure: no connection could be made.
package http;

public class NetworkUnavailableException extends NetworkException {

	public NetworkUnavailableException(Throwable cause) {
		super(cause);
	}
}
