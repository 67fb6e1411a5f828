/*
 * Handles WeChat payment results the same way. The intent from onCreate or onNewIntent goes to
 * IWXAPI.handleIntent, and the first onResp posts message 126 to the game engine's handler when
 * errCode is 0, or 127 for any other code, then finishes.
 */
package com.melsalia.doudizhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.melsalia.doudizhu.JoyWx;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	@Override
  	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// This is the same JoyWx.bLoadWx latch as in WXEntryActivity, so while it stays true,
		// responses in both activities are dropped.
		if(JoyWx.bLoadWx)
		{
			Log.e("123", "onresp 重复");
			return;
		}
		Log.e("123", "onresp");
		JoyWx.bLoadWx=true;
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// 0 is BaseResp.ErrCode.ERR_OK; cancel and every error code take the else branch.
		if (resp.errCode == 0) {
			Message message1 = Message.obtain();
			message1.what = 126;
			JoyWx.gameEngine.myHandler.sendMessage(message1);
		} else {
			Message message1 = Message.obtain();
			message1.what = 127;
			JoyWx.gameEngine.myHandler.sendMessage(message1);
		}


		resp.getType();
		finish();
	}
}
