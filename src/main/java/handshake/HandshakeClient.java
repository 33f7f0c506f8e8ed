/*
 * Sends a one-shot HTTP POST to a server's /socket.io/1/ path on a background thread and hands the
 * response body or the failure to a callback. A Session rewrites the given address to that path
 * and carries optional headers that are copied onto the request. sendRequest starts an AsyncTask
 * that builds a fresh client, posts, reads the whole body into a string and then closes the
 * client. The callback runs on that background thread, not on the caller's thread.
 */
package handshake;

import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class HandshakeClient {

    public static interface Callback {

        public abstract void onResult(Exception exception, String response);
    }

    public static final class Session {

        private String sessionId;
        private String uri;
        private List<BasicNameValuePair> headers;

        /**
         * The public constructor leaves the session id and headers null, so requests built from it
         * carry no extra headers.
         */
        public Session(String uri) {
            this(uri, null);
        }

        private Session(String uri, String ignored) {
            this(uri, null, null);
        }

        private Session(String uri, String sessionId, List<BasicNameValuePair> headers) {
            // Keeps the scheme, authority and any query but replaces the whole path, so a path
            // such as /app becomes /socket.io/1/.
            this.uri = Uri.parse(uri).buildUpon().encodedPath("/socket.io/1/").build().toString();
            this.sessionId = sessionId;
            this.headers = headers;
        }

        public final String getUri() {
            return uri;
        }

        public final String getSessionId() {
            return sessionId;
        }

        public final List<BasicNameValuePair> getHeaders() {
            return headers;
        }
    }


    private static byte[] readStream(InputStream is)
        throws IOException
    {
        DataInputStream in = new DataInputStream(is);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        do
        {

            // read returns -1 only at end of stream; every other count is appended, so the loop
            // collects a body of any size in chunks of up to 1024 bytes.
            int i = in.read(buffer);
            if(i == -1)
                break;

            out.write(buffer, 0, i);
        } while(true);
        return out.toByteArray();
    }

    public final void sendRequest(final Session session, final Callback callback)
    {
    	 new AsyncTask() {
    		 	
		 		@Override
		 		protected final Object doInBackground(Object params[])
		        {
		            return doRequest();
		        }
    		 
		 		
				private Void doRequest() {
			            AndroidHttpClient client = AndroidHttpClient.newInstance("android-websockets-2.0");
			            HttpPost post = new HttpPost(session.getUri());
			            addHeaders(post, session.getHeaders());
			            try
			            {
			                HttpResponse httpresponse = client.execute(post);
			                // An error status is no session: it goes to the callback as an exception.
			                if(httpresponse.getStatusLine().getStatusCode() >= 300)
			                    throw new HttpResponseException(httpresponse.getStatusLine().getStatusCode(), httpresponse.getStatusLine().getReasonPhrase());
			                // The bytes are decoded with the platform default charset.
			                String out = new String(HandshakeClient.readStream(httpresponse.getEntity().getContent()));
			                if(callback != null)
			                    callback.onResult(null, out);
			            }
			            catch(IOException ioexception)
			            {
			            	 // HttpResponseException is an IOException, so error statuses from the
			            	 // check above also land here, and the callback gets the exception
			            	 // with a null response.
			            	 if(callback != null)
			                    callback.onResult(ioexception, null);
			            }
			            finally {
			            	// Runs on success and on failure alike, so every request releases the
			            	// client it created.
			            	client.close();
			            }
			            return null;
				}
    		 
		 	
    	 }.execute();
    }

    private static void addHeaders(HttpRequest httprequest, List<BasicNameValuePair> list)
    {
        // A null list means no extra headers; addHeader appends, so a name listed twice is sent
        // twice.
        if(list == null)
            return;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            BasicNameValuePair basicnamevaluepair = (BasicNameValuePair)iterator.next();
            httprequest.addHeader(basicnamevaluepair.getName(), basicnamevaluepair.getValue());
        }
    }

}
