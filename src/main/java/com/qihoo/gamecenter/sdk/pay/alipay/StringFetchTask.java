/*
 * Fetches one URL in the background with HttpRequester and hands the response text to a
 * JsonResultCallback when done.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.net.JsonResultCallback;

public class StringFetchTask extends AsyncTask
{
    private Context                  context;
    private JsonResultCallback jsonResultCallback;
    
    public StringFetchTask(Context context, JsonResultCallback jsonResultCallback) {
        this.jsonResultCallback = jsonResultCallback;
        this.context = context;
    };
    
    protected String fetchValue(String... urls) {
        // Only urls[0] is requested; calling execute with no argument throws
        // ArrayIndexOutOfBoundsException here.
        String strRet = HttpRequester.getInstance(this.context).request(urls[0]);
        return strRet;
    }
    
    protected void deliverResult(String jsonStr) {
    	jsonResultCallback.handleResponse(jsonStr, context);
    };

	@Override
	protected Object doInBackground(Object... paramVarArgs) {
		// The raw varargs arrive as Object[] and are copied into a String[]; a non-String argument
		// throws ArrayStoreException.
		return fetchValue(java.util.Arrays.copyOf(paramVarArgs, paramVarArgs.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object paramObject) {
		// AsyncTask runs this on the main thread, so the callback receives the text there.
		deliverResult((String)paramObject);
	}

}
