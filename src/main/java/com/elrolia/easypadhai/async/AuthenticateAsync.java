/*
 * Sends the stored name-value params as a POST to the URL given as the first execute argument,
 * using ServiceHandler on a background thread. The response text is kept in a field, and the
 * OnTaskCompet listener is called from onPostExecute. Callers should read getResponseString only
 * after onTaskCompleted fires.
 */
package com.elrolia.easypadhai.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elrolia.easypadhai.net.ServiceHandler;

import java.util.List;

import org.apache.http.NameValuePair;

public class AuthenticateAsync extends AsyncTask<String, Void, String> {
    Context context;
    private OnTaskCompet listener;
    String responseString;
    List<NameValuePair> params;


    public AuthenticateAsync(Context context, OnTaskCompet listener, List<NameValuePair> params) {
        this.context = context;
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... url) {
        ServiceHandler serviceHandler = new ServiceHandler();
        responseString = serviceHandler.makeServiceCall(url[0], ServiceHandler.POST, params);
        Log.d("Response: ", "> " + responseString);
        // The response travels through the field, not the return value, so onPostExecute always
        // receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        listener.onTaskCompleted();

    }

    public String getResponseString() {
        return responseString;
    }
}
