/*
 * Blocking HTTP helper: it builds a form body, can redirect to the host named in the
 * biodata.server property, reads the whole reply and parses it. Because the call blocks, Android
 * requires it to run off the UI thread, as MainActivity's AsyncTask does. Callers never get null
 * back, only a parsed object or an empty one.
 */
package ganesh.maheshwari.biodata.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

	public JSONParser() {
	}

	/**
	 * POSTs params form-encoded (UTF-8) to url and returns the reply as a JSONObject, or an empty
	 * one when the request or the parse fails. The system property biodata.server, when set,
	 * takes the place of the url's scheme, host and port.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with & in list order, so [tag=members] gives tag=members and a
			// second pair adds &name=value; spaces become + under URLEncoder.
			for (NameValuePair param : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			String server = System.getProperty("biodata.server");
			if (server != null) {
				// getPath keeps only the path of url, dropping its query, so the property must
				// carry scheme, host and port with no trailing slash for the join to form a valid
				// address.
				url = server + new URL(url).getPath();
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; the whole reply is
			// buffered before parsing.
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error fetching " + url + ": " + e);
			return new JSONObject();
		}
	}
}
