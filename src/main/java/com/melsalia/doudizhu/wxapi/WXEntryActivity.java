/*
 * Receives callbacks from the WeChat Open SDK and turns the first response into a message for the
 * game engine. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls onReq
 * or onResp on this activity. onResp uses two static flags on JoyWx: bLoadWx lets only one
 * response through, and bShareSuc records success. It then posts message 123 or 124 to
 * JoyWx.gameEngine.myHandler and finishes.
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        Log.e("123","create sacvsa"+wxApi.handleIntent(getIntent(), this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("123", "onnewintent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("123", "   onReq:");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // bLoadWx works as a latch: once a response sets it, every later response is logged and
        // dropped, and nothing in this class clears it.
        if(JoyWx.bLoadWx)
        {
            Log.e("123", "onresp 重复");
            return;
        }
        Log.e("123", "onresp");
        JoyWx.bLoadWx=true;

        if(baseResp instanceof SendAuth.Resp){
            // the auth code is a credential, so only its arrival is logged
            Log.e("123", "   code    received");
        }

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("123", "发送取消ERR_AUTH_DENIEDERR_AUTH_DENIEDERR_AUTH_DENIED");

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("123", "发送取消ERR_USER_CANCEL");

                break;
            // Only ERR_OK writes bShareSuc; denied, cancelled and any other code leave it
            // unchanged.
            case BaseResp.ErrCode.ERR_OK:
                Log.e("123", "发送成功ERR_OKERR_OK");
                JoyWx.bShareSuc=true;
                break;
            default:
                Log.e("123", "发送返回breakbreakbreak");

                break;
        }
        // The branch reads the shared flag, not errCode, and nothing here sets it false, so the
        // message depends on its value before this call as well as on this response.
        if(JoyWx.bShareSuc)
        {
            Message message1 = Message.obtain();
            message1.what = 123;
            JoyWx.gameEngine.myHandler.sendMessage(message1);
        }
        else
        {
            Message message1 = Message.obtain();
            message1.what = 124;
            JoyWx.gameEngine.myHandler.sendMessage(message1);
        }
        // Each response that gets past the latch ends here; dropped duplicates return before this,
        // without calling finish.
        finish();
    }
}
