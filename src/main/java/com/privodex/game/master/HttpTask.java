/*
 * Runs one HTTP request on an AsyncTask background thread, making up to three attempts until a
 * response body is read, then hands the body text to a HttpTaskCallback on the UI thread. start()
 * resets state and executes the task, and doInBackground runs executeRequest, which loops over
 * sendRequest and readStream. onPostExecute forwards to deliverResult, while onCancelled notifies
 * the callback instead; both clear the callback after using it.
 */
package com.privodex.game.master;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTask extends AsyncTask {
    /**
     * Counts the attempts executeRequest has made; start() resets it to 0.
     */
    private int retryCount;

    private Context context;

    /**
     * Picks postRequest over getRequest in sendRequest; start() always sets it to false.
     */
    private boolean post;
    /**
     * Form fields for a POST; null sends the POST with no body.
     */
    private ArrayList<NameValuePair> params;

    private HttpTaskCallback callback;

    public HttpTask(Context context) {
        this.context = context;
    }

    /**
     * Lines are joined without separators, so "a\nb" becomes "ab". A read error returns the text
     * read so far, and the stream is closed in every case.
     */
    private static String readStream(InputStream inStream) {
        BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
        String tmpStr = null;
        StringBuilder result = new StringBuilder();
        try {
            while ((tmpStr = br.readLine()) != null) {
                result.append(tmpStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    private HttpResponse sendRequest(Context c, String url) throws IOException {
        return post ? postRequest(c, url, params) : getRequest(c, url);
    }

    /**
     * post提交请求
     *
     * @param c
     *            context
     * @param url
     *            完整的请求url
     * @param reqParams
     *            请求的参数
     * @return 请求的结果
     */
    private static HttpResponse postRequest(Context c, String url, ArrayList<NameValuePair> reqParams) throws IOException {
        boolean hasParams = (reqParams != null);

        // Only spaces are escaped to %20, so any other characters must already be encoded by the
        // caller.
        url = url.replaceAll(" ", "%20");
        HttpClient client = new DefaultHttpClient();
        // 设置请求超时
        HttpParams httpParams = client.getParams();
        // The connect timeout is 15 s and the read timeout 20 s. Redirects are not followed, so a
        // 3xx response comes back as it is.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        HttpClientParams.setRedirecting(httpParams, false);

        HttpPost post = new HttpPost(url);

        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
        post.setHeader("Charset", "UTF-8");

        // 添加参数
        if (hasParams) {
            UrlEncodedFormEntity entity;
            // The fields are URL-encoded as UTF-8 into a body that matches the Content-Type header
            // above.
            entity = new UrlEncodedFormEntity(reqParams, "UTF-8");
            post.setEntity(entity);
        }
        // 执行请求
        return client.execute(post);
    }

    /**
     * get提交请求
     *
     * @param c
     *            context
     * @param url
     *            完整的请求url
     * @return 请求的结果
     */
    private static HttpResponse getRequest(Context c, String url) throws IOException {
        url = url.replaceAll(" ", "%20");
        HttpClient client = new DefaultHttpClient();

        // 设置请求超时
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        HttpClientParams.setRedirecting(httpParams, false);

        HttpGet get = new HttpGet(url);
        get.setHeader("Content-Type", "application/x-www-form-urlencoded");
        get.setHeader("Charset", "UTF-8");

        // 执行请求
        try {
            // The entity is buffered in memory before the finally block shuts the connection
            // manager down, which keeps the body readable afterwards.
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                response.setEntity(new BufferedHttpEntity(entity));
            }
            return response;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    protected String executeRequest(String... params) {
        String result = null;
        // The loop stops at the first non-null body or after three attempts (retryCount 0, 1, 2).
        // An empty body yields "" and also ends it, and the body is returned whatever the status
        // code.
        while (result == null && retryCount < 3) {
            // Cancellation is checked before each attempt and again once a response arrives, so a
            // cancelled task stops retrying.
            if (isCancelled()) {
                break;
            }
            try {
                // Only the first parameter is used, as the URL.
                String url = params[0];
                HttpResponse response = sendRequest(context, url);
                if (response != null && !isCancelled()) {
                    int responseCode = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream entityContent = entity.getContent();
                        if (entityContent != null) {
                            result = readStream(entityContent);
                        }
                    }
                }
            } catch (SSLHandshakeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each attempt counts, whether it threw or produced no body.
            retryCount++;
        }
        return result;
    }

    /**
     * AsyncTask allows execute only once per instance, so each request needs a new HttpTask.
     */
    public void start(HttpTaskCallback cb, String url) {
        this.callback = cb;
        this.post = false;
        retryCount = 0;
        execute(new String[]{url});
    }

    protected void deliverResult(String data) {
        super.onPostExecute(data);
        // The result goes to the callback only if the task was not cancelled, and the callback is
        // then dropped so it is never called twice.
        if (callback != null && !isCancelled()) {
            callback.onResult(data);
            callback = null;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast works because start() passes a String[] as the whole varargs array.
        return executeRequest((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation is reported once and the callback cleared, the same as in deliverResult.
        if (callback != null) {
            callback.onCancelled();
            callback = null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

}
