/*
 * Sends HTTP POST requests through AsyncHttpClient and hands each parsed reply to the caller's
 * listeners, with two process-wide static listeners as extra or fallback receivers; GET is a thin
 * wrapper with a shorter timeout. The Post overloads replace a null params with an empty
 * RequestParams and all funnel into the five-argument Post, which builds a
 * JsonHttpResponseHandler. An object reply goes to the JSON listener, then the static success
 * listener, then the String listener; array and plain-text replies reach only the String listener.
 * A failure notifies the per-call failure listener, or the static one only when no per-call
 * listener was given.
 */
package com.jalridex.olislibrary_v3.json;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalridex.olislibrary_v3.tool.JJLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 傳資料工具(GET、POST)
 * */
public class JsonTool {
    /**
     * Shared by every request. The failure listener is used only when a call supplies none, while
     * the success listener runs in addition to per-call listeners on each object reply.
     */
    public static OnFailureListener  StaticFailureListener   = null;
    public static OnJsonSuccessListener StaticSuccessListener   = null;

    /**傳送POST資料*/
    public static void Post(String url, RequestParams params){
        if(params==null) params=new RequestParams();
        // With a bare null both four-argument overloads would match, so the cast picks the
        // JSON-listener overload.
        Post(url, params,(OnJsonSuccessListener)null, null);
    }
    public static void Post(String url, RequestParams params,OnJsonSuccessListener successListener){
        if(params==null) params=new RequestParams();
        Post(url, params, successListener, null);
    }
    public static void Post(String url, RequestParams params,OnJsonSuccessListener successListener, OnFailureListener failureListener){
        if(params==null) params=new RequestParams();
        Post(url, params, null, successListener, failureListener);
    }
    public static void Post(String url, RequestParams params, OnSuccessListener successListener) {
        if(params==null) params=new RequestParams();
        Post(url, params, successListener,null);
    }
    public static void Post(String url, RequestParams params, OnSuccessListener successListener, OnFailureListener failureListener){
        if(params==null) params=new RequestParams();
        Post(url, params, successListener,null,failureListener);
    }
    public static void Post(final String url, RequestParams params, OnSuccessListener successListener,OnJsonSuccessListener jsonsuccessListener, OnFailureListener failureListener){

        // Gives a calling thread that has no Looper one before the handler below is built on that
        // thread.
        if(Looper.myLooper() == null){
            Looper.prepare();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // 30000 ms, i.e. 30 seconds, against the 10 seconds used by Get.
        client.setTimeout(30000);
        // The request runs asynchronously, so Post returns at once and listeners fire later.
        client.post(url, params, new JsonHttpResponseHandler(){
            {
                // A Looper prepared above never runs to deliver the response, so off the main
                // thread the handler calls back on the request's own pool thread.
                if(Looper.myLooper() != Looper.getMainLooper()) setUsePoolThread(true);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                super.onSuccess(statusCode, headers, s);

                // A null text body is dropped with no log and no listener call.
                if(s==null)
                    return;
                JJLog.e("String : "+s);

                // A JSONException thrown by the listener is printed and swallowed; any other
                // exception escapes.
                try{
                    if(successListener!=null) successListener.onSuccess(s);
                }catch (JSONException e){e.printStackTrace();}
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jobj) {
                super.onSuccess(statusCode, headers, jobj);

                if(jobj==null)
                    return;
                // Logs the URL, the parameters and the body together so a reply can be matched to
                // its request.
                JJLog.e(url+"\n"+(params!=null?params.toString():"")+"\nJSONObject : "+jobj.toString());

                // All three listeners share one try, so a JSONException from an earlier one skips
                // the later ones.
                try{
                    if(jsonsuccessListener!=null) jsonsuccessListener.onSuccess(jobj);
                    if(StaticSuccessListener!=null) StaticSuccessListener.onSuccess(jobj);
                    if(successListener!=null) successListener.onSuccess(jobj.toString());
                }catch (JSONException e){e.printStackTrace();}
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jarray) {
                super.onSuccess(statusCode, headers, jarray);
                // An array body reaches the String listener like any other non-object body.
                onSuccess(statusCode, headers, jarray.toString());
            }
            // Repeats the fallback rule of the private onFailure helper inline; the status code
            // and message are only logged.
            @Override
            public void onFailure(int statusCode, Header[] headers , String message, Throwable error) {
                super.onFailure(statusCode, headers, message, error);
                JJLog.e("onFailure : "+url+"\n"+(params.toString())+ "\n" + message);
                if(failureListener!=null)
                    failureListener.onFailure();
                else if(StaticFailureListener!=null)
                    StaticFailureListener.onFailure();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers , Throwable error,JSONObject errorJson) {
                super.onFailure(statusCode, headers, error, errorJson);
                JJLog.e("onFailure : "+url+"\n"+(params.toString()));
                JsonTool.onFailure(failureListener);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers , Throwable error,JSONArray errorJson) {
                super.onFailure(statusCode, headers, error, errorJson);
                JJLog.e("onFailure : "+url+"\n"+(params.toString()));
                JsonTool.onFailure(failureListener);
            }
        });
    }
    /**
     * The per-call listener wins; the static one is a fallback, and with both null the failure
     * goes unreported.
     */
    private static void onFailure(OnFailureListener failureListener){
        if(failureListener!=null)
            failureListener.onFailure();
        else if(StaticFailureListener!=null)
            StaticFailureListener.onFailure();
    }
    /**傳送GET資料*/
    public static void Get(String url, AsyncHttpResponseHandler responseHandler) {
        // No Looper setup, logging or static listeners here; the supplied handler receives
        // everything, with a 10 second timeout.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get(url, responseHandler);
    }

    /**設置globeSuccess Listener*/
    public static void setStaticSuccessListener(OnJsonSuccessListener SuccessListener){StaticSuccessListener= SuccessListener;}
    /**設置globeFailure Listener*/
    public static void setStaticFailureListener(OnFailureListener failureListener){StaticFailureListener= failureListener;}

    /**Json成功Listener*/
    public interface OnJsonSuccessListener {
        /**
         * May throw JSONException, which Post catches and prints.
         */
        void onSuccess(JSONObject jobj) throws JSONException;
    }
    /**成功Listener*/
    public interface OnSuccessListener {
        void onSuccess(String s) throws JSONException;
    }
    /**失敗Listener*/
    public interface OnFailureListener {
        /**
         * Receives no status code or error, so listeners cannot tell failures apart.
         */
        void onFailure();
    }
}
