/*
 * Sends a payment request on a background thread: the parameters are form-encoded as UTF-8 and
 * POSTed to the given URL, with 60-second socket and connection timeouts. On status 200 the
 * response body goes as a reader to handlePayResponse. On any other status, or on an exception, a
 * what=111 message with an error text goes to the engine's myHandler. payInitializing is cleared
 * on every path once the request ends.
 */
package com.melsalia.doudizhu;

import android.os.Message;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class PayRequestThread extends Thread {
	/**
	 * Must hold NameValuePair entries, since they are passed straight to UrlEncodedFormEntity.
	 */
	private final List params;
	final DoudizhuActivity activity;
	private final String url;

	PayRequestThread(DoudizhuActivity act, String requestUrl, List requestParams) {
		this.activity = act;
		this.url = requestUrl;
		this.params = requestParams;
	}

	@Override
	public final void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
			httpclient.getParams().setIntParameter("http.connection.timeout", 60000);
			HttpPost localHttpPost = new HttpPost(this.url);
			localHttpPost.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
			HttpResponse localHttpResponse = httpclient.execute(localHttpPost);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200) {

				InputStream s = localHttpResponse.getEntity().getContent();
				InputStreamReader is = new InputStreamReader(s);
				DoudizhuActivity.handlePayResponse(activity, is);
				// Built but not sent; the parsed response drives the next step
				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = "初始化微信支付成功";
			} else {
				// The error text carries the HTTP status code, e.g. ending in 500 for a server
				// error, so the failure can be told apart from the exception case.
				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = "启动支付失败,请联系客服微信 wx000000 错误码:" + localHttpResponse.getStatusLine().getStatusCode();
				activity.gameEngine.myHandler.sendMessage(msg);
			}
			// Reached after either branch; the catch clears the flag too, so an exception cannot
			// leave it set.
			activity.gameEngine.payInitializing = false;
		} catch (Exception e) {
			e.printStackTrace();
			activity.gameEngine.payInitializing = false;
			Message msg = Message.obtain();
			msg.what = 111;
			msg.obj = "启动支付异常,请联系客服微信 wx000000";
			activity.gameEngine.myHandler.sendMessage(msg);
		}
	}
}
