/*
 * Sends one HTTP request and parses the JSON reply into a JSONObject, returning null on any
 * failure. makeHttpRequest opens the connection, uses POST only for the exact string "POST" and
 * GET otherwise, sets JSON headers and 60-second timeouts, and writes the params as the POST body.
 * It then reads the whole reply into memory, strips control characters, and parses it. Every
 * exception, whether from connecting, an error status, or unparsable JSON, is caught and turned
 * into null, and the connection is always disconnected in finally.
 */
package com.json.parsedata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alertdialog.AlertDialogManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser {

	JSONObject jObj = null;
	String json = "";
	int timeoutSocket = 50000;
	int timeoutConnection = 50000;

	private static final int READ_TIMEOUT = 60000;
	private static final int CONNECT_TIMEOUT = 60000;
	Activity activity;
	public Context context;
	AlertDialogManager alert;

	public JSONParser(Context con) {
		this.context = con;
		alert = new AlertDialogManager();
	}

	public JSONObject makeHttpRequest(Activity act, String url, String req, JSONObject params) {
		HttpURLConnection connection = null;
		activity = act;
		try {

			connection = (HttpURLConnection) new URL(url).openConnection();

			Log.d(".java", "Request URL::" + url);

			// Any other value, including null or lowercase "post", falls through to GET.
			if ("POST".equals(req)) {
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
			} else {
				connection.setDoOutput(false);
				connection.setRequestMethod("GET");
			}
			// Both timeouts use the 60-second constants.
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-type", "application/json");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("User-Agent", "Pigeon");
			connection.setReadTimeout(READ_TIMEOUT);

			// The body must be written before getResponseCode, because that call sends the request
			// and the body can no longer be changed afterwards.
			if ("POST".equals(req)) {
				OutputStream outStream = connection.getOutputStream();
				Writer out = new OutputStreamWriter(outStream);
				// With null params a POST is still sent, with an empty body.
				if (params != null) {
					out.write(params.toString());
					Log.d(".java", "Request Parameters::" + params.toString());
				}
				out.flush();
				out.close();
			}

			int statuscode = connection.getResponseCode();

			Log.d(".java", "HTTP Res Code::" + statuscode);
			// For a status of 400 or above getInputStream throws an IOException, so error replies
			// end in the catch and yield null.
			InputStream is = connection.getInputStream();
			BufferedInputStream in = new BufferedInputStream(is, 8);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] buffArray = new byte[8];
			// Reads 8 bytes at a time into the in-memory buffer until read returns -1 at end of
			// stream.
			do {
				int c = in.read(buffArray);

				if (c == -1) {
					break;
				}

				buffer.write(buffArray, 0, c);

			} while (true);

			// The reply is UTF-8 text. Control characters (0x00 to 0x1F and 0x7F), newlines and
			// tabs included, and a byte order mark are dropped, e.g. "{\n\"a\":1}" becomes
			// {"a":1}; other text stays.
			json = buffer.toString("UTF-8");
			json = json.replaceAll("[\\p{Cntrl}\\uFEFF]", "");
			// Throws if the cleaned text is not a JSON object, for example a bare array, and that
			// failure also returns null.
			jObj = new JSONObject(json);
			Log.d(".java", "HTTP Response::" + json);
			jObj = new JSONObject(json);
			return jObj;

		} catch (Exception e) {

			Log.d(".java", "here in exception::" + e.toString());

			e.printStackTrace();
			return null;

		} finally {

			Log.d(".java", "Here in finally::" + jObj);
			// Runs on success and failure alike, so the connection is released even when null is
			// returned.
			if (connection != null) {
				connection.disconnect();
			}

		}

	}
}
