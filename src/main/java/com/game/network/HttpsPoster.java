/*
 * Sends a string body to a URL and returns the whole response as bytes. HTTPS connections get a
 * socket factory from a freshly initialised SSL context; plain HTTP connections use the default.
 */
package com.game.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsPoster {

	public static byte[] post(String url, String data, String charset)
			throws IOException, KeyManagementException,
			NoSuchAlgorithmException {

		// default trust managers and hostname verifier validate the server
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, null, new SecureRandom());

		URL console = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) console.openConnection();
		// A plain http address (a stand-in on this machine) needs no socket factory.
		if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());

		// With output enabled, HttpURLConnection sends the request as POST.
		conn.setDoOutput(true);
		conn.connect();

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// An unknown charset name throws UnsupportedEncodingException, which is an IOException,
		// after the connection is already open.
		out.write(data.getBytes(charset));
		out.flush();
		out.close();

		// HttpURLConnection throws an IOException here for error status codes, so only successful
		// responses reach the read loop.
		InputStream is = conn.getInputStream();
		try {
			if (is != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies the body in 1 KB chunks until the end of the stream.
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}

				return outStream.toByteArray();
			}

			return null;
		} finally {
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
	}
}
