/*
 * Sends form-encoded parameters to a URL with a fresh HTTP client per call and returns the reply
 * body as text.
 */
package com.elrolia.easypadhai.net;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Calls the posts web service and hands back the response body.
 */
public class ServiceHandler {

    public static final int POST = 2;

    /**
     * POST (2) is the only method the app uses: the params go form-encoded and the body comes
     * back as a string. Any other method, or a failed call, gives null.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        if (method != POST) {
            return null;
        }
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The body is returned whatever the status code, so an error page comes back as a
            // string, not as null.
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This runs after the body has been read and closes the connection each call opens.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
