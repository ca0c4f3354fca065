/*
 * Sends one JSON payload as the form field "duk" in an HTTP POST and hands the response text to a
 * ResponseHandler on this same background thread. The endpoint comes from the system property
 * magazine.server when it is set, otherwise from a built-in default. Any failure ends with message
 * 1021 on DukMagazine.handler.
 */
package Duk.yt.yht.gnl.ads;

import app.magazine.UI.DukMagazine;

import android.content.Context;
import android.os.Message;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class PostRequestThread extends Thread {
    private Context context;
    private Message message;
    private String serverUrl;
    private String payload;
    private String response;
    private ResponseHandler handler;

    public PostRequestThread(Context context, String payload) {
        serverUrl = System.getProperty("magazine.server", "http://203.0.113.10:8088/duk/npaper/sbianMsg.action");
        this.context = context;
        // Each request gets its own ResponseHandler, and with it a fresh RequestDispatcher and
        // DownloadDatabaseHelper, built on the caller's thread before start.
        this.handler = new ResponseHandler(this.context);
        this.message = new Message();
        this.payload = payload;
    }

    @Override
    public final void run() {
        DefaultHttpClient defaultHttpClient = null;
        HttpPost httpPost = null;
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // Connecting and reading each time out after 10 seconds; redirects are not followed,
            // so a 3xx reply is read as the response body.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSocketBufferSize(basicHttpParams, 8192);
            HttpClientParams.setRedirecting(basicHttpParams, false);
            defaultHttpClient = new DefaultHttpClient(basicHttpParams);
            httpPost = new HttpPost(serverUrl);

            ArrayList formFields = new ArrayList();
            formFields.add(new BasicNameValuePair("duk", payload));
            httpPost.setEntity(new UrlEncodedFormEntity(formFields, "UTF-8"));
            httpPost.setParams(basicHttpParams);

            HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
            response = EntityUtils.toString(httpResponse.getEntity());

            System.out.println(response);

            // handleResponse runs on this thread, so any follow-up request it dispatches starts
            // yet another thread from here.
            handler.handleResponse(response);

        } catch (SocketTimeoutException e) {
            httpPost.abort();
            this.message.what = 1021;
            DukMagazine.handler.sendMessage(this.message);
        } catch (Exception e) {
            try {
                // Errors other than a socket timeout, including exceptions thrown inside
                // handleResponse, wait 20 seconds before reporting 1021; a timeout reports at
                // once.
                sleep(20000L);
            } catch (InterruptedException interrupted) {
                interrupted.printStackTrace();
            }
            this.message.what = 1021;
            DukMagazine.handler.sendMessage(this.message);

        } finally {
            if (defaultHttpClient != null)
                defaultHttpClient.getConnectionManager().shutdown();
        }
    }
}
