/*
 * Runs a Doudizhu card game as one full-screen activity that swaps whole screens (menu, game
 * choice, local game, network room and game, help, login, pay, register) through setContentView.
 * Every screen shares one GameEngine, whose flags this class sets and reads. onCreate restores
 * daily ad, video and prize state from the "doudizhu" preferences, registers with WeChat, starts a
 * network check thread, asks for runtime permissions and starts loading a reward video. Reward
 * video callbacks credit items either by a server message or by a local counter, then save the
 * watch time. WeChat pay runs from WxPay through a background request to handlePayResponse, and
 * updates run from checkForUpdate through updateHandler, the dialog, a download thread and
 * installApk.
 */
package com.melsalia.doudizhu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is also the reward video listener, because loadRewardVideo passes this, so onADLoad
 * through onError below receive that ad's events.
 */
public class DoudizhuActivity extends Activity implements RewardVideoADListener {
	private final String logTag="123";
	private boolean videoCached;
	/**
	 * Gates ShowGdtVideo. loadRewardVideo clears it for each new request and onADLoad sets it.
	 */
	private boolean rewardVideoLoaded;
	private boolean interstitialLoaded;
	/**
	 * MayShowAd can return true only while this is true. newgdt resets it to false for each new
	 * interstitial.
	 */
	boolean interstitialClosed;
	
	MenuView menuView;
	FrameLayout contentFrame;
	FrameLayout chooseFrame;
	UpdateInfo updateInfo;
	/**
	 * These defaults are replaced in onCreate by the sizes held in MelsaliaApplication.
	 */
	public int screenWidth = 800;
	public int screenHeight = 480;

	GameEngine gameEngine;
	public InterstitialAD iGdtAd = null;
	BannerView banner = null;
	private NativeExpressAD nativeExpressAd = null;//显示信息流广告
	private NativeExpressADView nativeExpressAdView=null;//信息流广告对象

	RewardVideoAD rewardVideoAd = null;//激励广告展示

	/**
	 * Handed to GameEngine in onCreate so the engine can post messages back to this activity.
	 */
	public Handler myHandler = new DoudizhuActivityHandler(this);
	Handler updateHandler = new UpdateHandler(this);

	/**
	 * Sent as pay_amt and pay_config_id by WxPay, and the amount is also embedded in the
	 * goods_note text.
	 */
	String payAmount = "0.01";
	public String pay_config_id = "1";

	private void loadRewardVideo() {
		rewardVideoLoaded = false; // until the new ad has loaded
		// Mirrors the load state into the engine so views can react. videoCompleted is reset here,
		// which is why onADClose reads it before calling this method.
		gameEngine.videoLoaded=false;
		gameEngine.videoLoading=true;
		gameEngine.videoCompleted=false;
		
		// Each call builds a new ad object that replaces the old one, so the hasShown and expiry
		// checks in ShowGdtVideo refer to the latest request.
		rewardVideoAd = new RewardVideoAD(DoudizhuActivity.this, "YOUR_GDT_APP_ID", "YOUR_REWARD_VIDEO_POS_ID", this);
		rewardVideoAd.loadAD();
	}

	/**
	 * Stays 0 if the package lookup in onCreate fails, and then any positive server version
	 * compares as newer in checkForUpdate.
	 */
	int versionCode = 0;//获取版本号
	/**
	 * Throttle state for MayShowAd: the time of the last interstitial permitted, whether the first
	 * one is still pending, and how many calls were made while an interstitial existed.
	 */
	long lastAdShowTime = 0;
	boolean firstAdPending = true;
	int adRequestCount = 0;
	public static final String APP_ID = "YOUR_WX_APP_ID";


    public void onConfigurationChanged(Configuration newConfig){

        super.onConfigurationChanged(newConfig);

    }


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Analytics error reporting and online configuration are started before any UI is built.
		MobclickAgent.onError(this);
		MobclickAgent.updateOnlineConfig(this);

		TLog.v("123", "onCreate called");
		// Window features must be requested before setContentView, which initMenuView calls later
		// in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The engine exists before preferences are read into it, and JoyWx gets the same instance
		// so its static WeChat handling can reach it.
		gameEngine = new GameEngine(this, this.myHandler);
		JoyWx.gameEngine = gameEngine;
		Calendar calendar = Calendar.getInstance();

		SharedPreferences prefs = getSharedPreferences("doudizhu",
				MODE_PRIVATE);
		// adType defaults to 34 and kdpCount to 1 when nothing is stored yet. checkUpdate may
		// later overwrite and persist adType.
		gameEngine.adType = prefs.getInt("adType", 34);
		gameEngine.kdpCount = prefs.getInt("kdpCount", 1);

		// Restores the last prize time for HavePrize. SaveHavePrize writes these keys with the
		// month counted from 0.
		gameEngine.prizeYear = prefs.getInt("adyear", 2017);
		gameEngine.prizeMonth = prefs.getInt("admouth", 1);
		gameEngine.prizeDay = prefs.getInt("adday", 1);
		gameEngine.prizeHour = prefs.getInt("adhour", 1);
		gameEngine.prizeMinute = prefs.getInt("admin", 1);


		String strTime = prefs.getString("freeaddata", "2017");

		// Y is the day key of the video counter, Z is the number of reward videos counted on that
		// day, and T is the last watch time in milliseconds, which defaults to now when absent.
		gameEngine.Y = prefs.getString("videoday", "2019");
		gameEngine.Z = prefs.getInt("nad", 1);
		gameEngine.T = prefs.getLong("lastadvideotime", calendar.getTime().getTime());
		// Day rollover: when the stored day string differs from today's, the count restarts at 0
		// for today. This is only persisted when the next video completes.
		if(!gameEngine.Y.equals(getnowtime()))
		{
			gameEngine.Z=0;
			gameEngine.Y=getnowtime();

		}

		// jpqToday becomes true only when the stored day string equals today's key.
		gameEngine.jpqDay = prefs.getString("jpqday", "2019");
		if(gameEngine.jpqDay.equals(getnowtime()))
		{
			gameEngine.jpqToday=true;
		}

		gameEngine.freeJpq = prefs.getInt("freejpq", 0);

		Log.e("123",gameEngine.prizeYear+" "+gameEngine.prizeMonth+" "+gameEngine.prizeDay+" "+gameEngine.prizeHour+" "+gameEngine.prizeMinute);

		// versionCode selects the per-version adversion tag in checkUpdate and is compared with
		// the server version in checkForUpdate.
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		screenWidth = MelsaliaApplication.getInstance().screenWidth;
		screenHeight = MelsaliaApplication.getInstance().screenHeight;
		TLog.v("123", "DoudizhuActivity \ufffd?? width,height:" + screenWidth + "," + screenHeight);
		// Bitmaps are loaded before the first view is built and are freed in onDestroy.
		MelsaliaApplication.getInstance().InitBmp();
		
		initMenuView();
		

		regToWx();
		Utils.getNetType(DoudizhuActivity.this);
		// The default "2017" has no hyphens, so it can never equal getnowtime's year-month-day
		// key, and a first run sets gbfreead.
		if(!strTime.equals(getnowtime()))
		{
			gameEngine.gbfreead = true;
		}
		
		// Started with Thread.start, so its work runs off the UI thread.
		new NetworkCheckThread(this).start();
		
		// Runtime permissions exist only from Android M onward. Request code 1024 is matched in
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> list = new ArrayList<String>();
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				list.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (list.size() != 0) {
				String[] permissions = new String[list.size()];
				list.toArray(permissions);
				requestPermissions(permissions, 1024);
			}
		}
		
		// Loading begins at launch so that a video can already be ready when the player asks for
		// one.
		loadRewardVideo();
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The toast appears for any other request code or for any denied permission. An empty
		// grantResults array leaves allGranted true.
		if (requestCode == 1024) {
			boolean allGranted = true;
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				return;
			}
		}
		Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Builds year-month-day with no zero padding and the month shifted by one because Calendar
	 * counts months from 0. Stored day strings are compared to this exact format, so changing it
	 * would make every stored day differ once.
	 */
	public String getnowtime()
	{
		String nowtime = "2019";
         
        Calendar localTime = Calendar.getInstance(); 

        String year = Integer.toString(localTime.get(Calendar.YEAR));   
        String month = Integer.toString(localTime.get(Calendar.MONTH) + 1);
        String day = Integer.toString(localTime.get(Calendar.DATE));     

		nowtime = year+"-"+month+"-"+day;
	    Log.e("123","getnowtime="+nowtime);		
		return nowtime;
	}

	/**
	 * e stays false on non-game screens, and MyClose uses it to choose its exit listener.
	 */
	public void initMenuView() {
		gameEngine.e = false;
		menuView = new MenuView(this, gameEngine);
		this.setContentView(menuView);
		
	}
	
	/**
	 * Same as initMenuView, but it calls joyloginddz after the new view becomes the content.
	 */
	public void initMenuViewLoginDdz() {
		gameEngine.e = false;
		MenuView loginMenuView = new MenuView(this, gameEngine);
		this.setContentView(loginMenuView);
		loginMenuView.joyloginddz();
	}

	/**
	 * chooseFrame has to be assigned before newrullbanner runs, because the banner is added to it.
	 */
	public void initChooseGameView() {
		chooseFrame = new FrameLayout(this);
		this.setContentView(chooseFrame);
		gameEngine.e = false;
		ChooseGameView choosegameView=new ChooseGameView(this, gameEngine);
		chooseFrame.addView(choosegameView);
	    newrullbanner();
	}

	/**
	 * Clearing iGdtAd makes MayShowAd return false unless newgdt creates one. That is skipped for
	 * logged-in players and when adType is 0. nGameType 1 sends video rewards through setgetgood
	 * and cardGame.
	 */
	public void initGameView() {
		iGdtAd = null;
		gameEngine.e = true;
		gameEngine.nGameType = 1;	
		contentFrame = new FrameLayout(this);
		setContentView(contentFrame);
		contentFrame.addView(new GameView(this, gameEngine));
		if(!gameEngine.isGameLoggedIn && gameEngine.adType!=0)
            newgdt();	
	}

	
	private static final int stateIdle = 0;
	private static final int stateLoading = 1;
	private static final int stateReady = 2;

	// 微信分享信息
	public static final int WEIXIN_SHARE_TYPE_TALK = 0;
	public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;
	public static final int WEIXIN_SHARE_WAY_TEXT = 1;
	public static final int WEIXIN_SHARE_WAY_PIC = 2;
	public static final int WEIXIN_SHARE_WAY_WEBPAGE = 3;

	// IWXAPI 是第三方app和微信通信的openApi接口
	IWXAPI wxApi;	
	/**
	 * Called from onCreate. Until then wxApi is null, which handlePayResponse checks before
	 * paying.
	 */
	public void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将应用的appId注册到微信
		wxApi.registerApp(APP_ID);
		Log.e("123","reg to wx");
	}

	// 分享网页到微信会话或朋友圈
	static void shareWebpage(DoudizhuActivity activity, int scene) {
		// Resets the JoyWx share flags before the request so the result handling starts from a
		// known state.
		JoyWx.bLoadWx = false;
		JoyWx.bShareSuc = false;
		JoyWx.bCanclead = true;
		WXWebpageObject webpage = new WXWebpageObject();
		// WEIXIN_SHARE_TYPE_TALK (0) selects the chat link, and any other scene gets the second
		// link.
		if (scene == WEIXIN_SHARE_TYPE_TALK) {
			webpage.webpageUrl = "http://www.cardgames.example/wx_ddz.html?atalk";
		} else {
			webpage.webpageUrl = "http://www.mygames.example/wx_ddz.html?afriend";
		}
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "星辰斗地主-高智能单机+联机对战！";
		msg.description = "经典星辰斗地主，高智能单机场、真人联网对战任你畅玩！";
		msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(), 2130837815), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction id differ between requests.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		activity.wxApi.sendReq(req);
		Log.e("123", "sendreq");
	}
	
	public void initHelpView() {
		gameEngine.e = false;
		this.setContentView(new HelpView(this, gameEngine));
	}	
	
	public void initLoginView() {
		gameEngine.e = false;
		this.setContentView(new LoginViewGroup(this, gameEngine));
	}	
	
	public void initPayView() {
		gameEngine.e = false;
		this.setContentView(new PayView(this, gameEngine));
	}		
	
	public void initRegistView() {
		gameEngine.e = false;
		Log.e("123", "init register");
		this.setContentView(new RegistViewGroup(this, gameEngine));
	}	
	
	public void initDdzNetRoomView() {
		gameEngine.e = false;
		this.setContentView(new DdzNetRoomView(this, gameEngine));
		gameEngine.m_nMelsaLia = 3;
	}	
	
	/**
	 * nGameType 2 sends video rewards through ddzsetgetgood and makes onADClose restart gameView
	 * instead of cardGame.
	 */
	public void initDdzGameView() {
		gameEngine.e = true;
		gameEngine.nGameType = 2;
		contentFrame = new FrameLayout(this);
		setContentView(contentFrame);		
		DdzGameView dgv=new DdzGameView(this, gameEngine);
		contentFrame.addView(dgv);
		if(!gameEngine.isGameLoggedIn && gameEngine.adType!=0)
            newgdt();		
	}	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        switch (keyCode) 
        {
        // The step is max/7 with integer division. With max 15 the step is 2, so volume 14 becomes
        // 16 and is clamped to 15. A max below 7 gives a step of 0. Flag 0 shows no volume UI.
        case KeyEvent.KEYCODE_VOLUME_UP:
        	{
        		AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        		int volume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
        		int delta = max/7;
        		volume = volume+delta>max?max:volume+delta;
        		
        		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,0);
        	}
        	return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        	{
        		AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        		int volume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
        		int delta = max/7;
        		// Lowering clamps at 0 in the same way raising clamps at max.
        		volume = volume-delta<0?0:volume-delta;
        		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,0);
        	}
        	return true;            	
        // Back opens the exit confirmation instead of finishing at once.
        case KeyEvent.KEYCODE_BACK:
        	MyClose();
        	return true;
        default:
    		return super.onKeyDown(keyCode, event);
        }
	}
	
	public void onPause() {
		TLog.v("123", "onPause called");
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * The server connection is closed before the shared bitmaps and sounds are freed, and super
	 * runs last.
	 */
	protected void onDestroy() {
		if (gameEngine.isGameLoggedIn)
			gameEngine.disconnectsvr();
		MelsaliaApplication.getInstance().FreeBmp();
		MelsaliaApplication.getInstance().destroySound();
		TLog.v("123", "ondestroy");
		super.onDestroy();

	}
	
	
	public void onResume() {
		TLog.v("123", "onResume called");
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	/**
	 * The OK button adds nothing beyond the dialog's own dismissal.
	 */
	public void ShowMessage(String strmessage)
	{

		 new AlertDialog.Builder(this)
	         .setIcon(R.drawable.icon_defalt)
	         .setTitle("信息")
	         .setMessage(strmessage)
	         .setPositiveButton("确定", new AlertDialog.OnClickListener()
	         {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
	         })
	          .show();
		
	}
	
	/**
	 * Returns false when no interstitial exists. The first approval needs interstitialClosed and
	 * at least two counted calls. After that, approvals need at least 360 seconds in between. For
	 * example, with the last approval at t, a call at t+300 s gives 300, which is below 360, so
	 * false, and a call at t+400 s gives true and moves lastAdShowTime.
	 */
	public boolean MayShowAd()
	{
	    if(iGdtAd==null)
	    	return false;
	    else
	    {
	    	// The count grows even when interstitialClosed is false, so calls made while the ad is
	    	// still open count toward the first two.
	    	adRequestCount = adRequestCount+1;
	    	if(iGdtAd==null || interstitialClosed)
	    	{
				if (firstAdPending) {
					if (adRequestCount >= 2) {
						Calendar calendar = Calendar.getInstance();
						lastAdShowTime = calendar.getTime().getTime();
						firstAdPending = false;
						return true;
					}
				} else {
					Calendar calendar = Calendar.getInstance();
					long t = calendar.getTime().getTime();
					// Integer division turns the milliseconds into whole seconds.
					long fromlast = (t - lastAdShowTime) / 1000;

					if (fromlast >= 6 * 60) {
						lastAdShowTime = calendar.getTime().getTime();
						return true;
					}
				}	    		
	    	}
	    }
		return false;
	}
	
	public String wx_hutext="";
	/**
	 * Builds the order parameters for a WeChat app payment and hands them to a background thread.
	 * The reply is processed in handlePayResponse.
	 */
	public void WxPay() 
	{
		boolean bnet = gameEngine.isGameLoggedIn;
		JoyWx.bLoadWx = false;
		gameEngine.payInitializing=true;
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 		

		String strPrice = payAmount;
		// An empty amount stops here with a toast and no request.
		if(TextUtils.isEmpty(strPrice)) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The result is discarded, but a non-numeric amount throws NumberFormatException here,
		// before any request is built.
		Float.parseFloat(strPrice);

		params.add(new BasicNameValuePair("pay_amt", strPrice)); 
		// Text values are URL-encoded as UTF-8. If that encoding is unavailable, the exception is
		// only logged and the request is still sent with whatever parameters were already added.
		try {
			params.add(new BasicNameValuePair("agent_id", URLEncoder.encode("YOUR_AGENT_ID", "UTF-8")));
			if(gameEngine.isGameLoggedIn) {
				params.add(new BasicNameValuePair("goods_name", URLEncoder.encode("星辰游戏币" + pay_config_id, "UTF-8")));
				params.add(new BasicNameValuePair("goods_note", URLEncoder.encode("星辰游戏币" + payAmount + "元", "UTF-8")));
			} else {
				params.add(new BasicNameValuePair("goods_name", URLEncoder.encode("星辰斗地主道具", "UTF-8")));
				params.add(new BasicNameValuePair("goods_note", URLEncoder.encode("星辰斗地主道具" + payAmount + "元", "UTF-8")));
			}
			params.add(new BasicNameValuePair("remark", URLEncoder.encode("无", "UTF-8")));
			params.add(new BasicNameValuePair("user_identity", "myphone"));
			params.add(new BasicNameValuePair("goods_num", "1"));
			params.add(new BasicNameValuePair("user_ip", "127.0.0.1"));	
			params.add(new BasicNameValuePair("username", URLEncoder.encode(gameEngine.userName, "UTF-8")));
			params.add(new BasicNameValuePair("packetname", URLEncoder.encode("com.example.doudizhu", "UTF-8")));
			params.add(new BasicNameValuePair("appname", URLEncoder.encode("星辰斗地主", "UTF-8")));
			
			params.add(new BasicNameValuePair("api", "wxAppPay"));
			params.add(new BasicNameValuePair("game_id", "3"));
			params.add(new BasicNameValuePair("pay_config_id", pay_config_id));
			params.add(new BasicNameValuePair("os", "android"));
			// Logged-in players send their own id, and guests send the fixed "10000".
			if(gameEngine.isGameLoggedIn) {
				params.add(new BasicNameValuePair("user_id", Integer.toString(gameEngine.myid)));
			} else {
				params.add(new BasicNameValuePair("user_id", "10000"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.v("123",params.toString());
		
		// The request runs on its own thread, so this method returns at once.
		PayRequestThread thread = new PayRequestThread(this,"http://pay.cardgames.example/api/rest", params);
		thread.start();
	}	

	// 解析支付下单返回的XML并发起微信支付
	static void handlePayResponse(DoudizhuActivity activity, InputStreamReader reader) throws IOException,
			XmlPullParserException {
		// Each field stays empty when its tag is absent from the reply.
		String prepayId = "";
		String partnerId = "";
		String nonceStr = "";
		String timeStamp = "";
		String sign = "";
		String packageValue = "";
		Log.e("123", "ParseInitReturnData11=" + reader.toString());
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(reader);
		Log.e("123", "xmlParser=" + parser.toString());
		int eventType = parser.getEventType();
		StringBuilder builder = new StringBuilder();
		// nextText returns an element's text and moves to its end tag. builder only collects a
		// readable copy of the reply for printing.
		for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				builder.append("<" + name + ">");
				String text = "";
				if (name.equals("HasError")) {
					text = parser.nextText();
				} else if (name.equals("Message")) {
					text = parser.nextText();
				} else if (name.equals("PrepayId")) {
					text = parser.nextText();
					prepayId = text;
				} else if (name.equals("PartnerId")) {
					text = parser.nextText();
					partnerId = text;
				} else if (name.equals("NonceStr")) {
					text = parser.nextText();
					nonceStr = text;
				} else if (name.equals("TimeStamp")) {
					text = parser.nextText();
					timeStamp = text;
				} else if (name.equals("Sign")) {
					text = parser.nextText();
					sign = text;
				} else if (name.equals("Package")) {
					text = parser.nextText();
					packageValue = text;
				} else if (name.equals("AppId")) {
					text = parser.nextText();
				}
				builder.append(text);
			} else if (eventType == XmlPullParser.END_TAG) {
				builder.append("<" + parser.getName() + "/>");
			}
		}
		System.out.println(builder.toString());
		Log.e("123", "str_prepayId=" + prepayId);
		// Payment is attempted only after regToWx has run. appId comes from APP_ID, not from the
		// AppId tag in the reply.
		if (activity.wxApi != null) {
			PayReq req = new PayReq();
			req.appId = APP_ID;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.packageValue = packageValue;
			req.sign = sign;
			// When sendReq refuses the request, the failure text goes to gameEngine.myHandler with
			// what 111.
			if (!activity.wxApi.sendReq(req)) {
				Message message = Message.obtain();
				message.what = 111;
				message.obj = "发起微信支付申请失败";
				activity.gameEngine.myHandler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.what = 111;
				message.obj = "发起微信支付申请成功111";
			}
		}
	}

	/**
	 * Replaces any earlier interstitial, clears interstitialClosed and starts an asynchronous load
	 * whose events go to InterstitialAdListener.
	 */
	public void newgdt()
	{
		iGdtAd = null;
		interstitialClosed = false;
	    iGdtAd = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
	    iGdtAd.setADListener(new InterstitialAdListener(this));
	    iGdtAd.loadAD();
	}
	
	/**
	 * Returns true when the stored date differs from today, when more than one hour has passed, or
	 * when exactly one hour has passed and the current minute is past the stored one. For example,
	 * stored 14:20 and now 15:25 gives true, now 15:10 gives false, and a current hour earlier
	 * than the stored one gives false.
	 */
	public boolean HavePrize()
	{
	    Calendar calendar = Calendar.getInstance();
	    if(calendar.get(Calendar.YEAR)!=gameEngine.prizeYear || calendar.get(Calendar.MONTH)!=gameEngine.prizeMonth  || calendar.get(Calendar.DAY_OF_MONTH)!=gameEngine.prizeDay || (calendar.get(Calendar.HOUR_OF_DAY)-gameEngine.prizeHour)>1
	    		|| ((calendar.get(Calendar.HOUR_OF_DAY)-gameEngine.prizeHour)==1 && calendar.get(Calendar.MINUTE)>gameEngine.prizeMinute)	    		) 	    
		    return true;
	    return false;
	}
	
	public void HintShouChong()
	{
	}
	
	/**
	 * Stores the current time with MONTH counted from 0, which is the same form HavePrize compares
	 * against, and then reloads the engine fields from the committed values.
	 */
	public void SaveHavePrize()
	{
   	    Calendar calendar = Calendar.getInstance();
        SharedPreferences prefs = getSharedPreferences("doudizhu", MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	
		editor.putInt("adyear",calendar.get(Calendar.YEAR));
		editor.putInt("admouth", calendar.get(Calendar.MONTH));
		editor.putInt("adday", calendar.get(Calendar.DAY_OF_MONTH));
		editor.putInt("adhour", calendar.get(Calendar.HOUR_OF_DAY));
		editor.putInt("admin", calendar.get(Calendar.MINUTE));
		editor.commit();
		gameEngine.prizeYear = prefs.getInt("adyear",2017);
		gameEngine.prizeMonth = prefs.getInt("admouth", 1);
		gameEngine.prizeDay = prefs.getInt("adday", 1);
		gameEngine.prizeHour = prefs.getInt("adhour", 1);
		gameEngine.prizeMinute = prefs.getInt("admin", 1);
	}
	
	public void newrullbanner() {
		{
			// The banner rotates every 30 seconds and sits at the bottom centre of chooseFrame.
			BannerView banner1 = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_ROLL_BANNER_POS_ID");
			
			// 设置广告轮播时间，为0或30~120之间的数字，单位为s,0标识不自动轮播 
			banner1.setRefresh(30);
			banner1.setADListener(new SilentBannerAdListener(this));
			banner1.setShowClose(true);
			banner1.loadAD();

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// A 480 by 75 design size is scaled by Utils.changePix_X and changePix_Y.
			lp.width = Utils.changePix_X((480));
			lp.height = Utils.changePix_Y((75));
			lp.gravity =  Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			chooseFrame.addView(banner1, lp);
		}
		
	}
	
	/**
	 * Requires contentFrame, which only initGameView and initDdzGameView assign. The banner
	 * refreshes every 120 seconds and sits at the top left.
	 */
	public void newgdtbanner() {
		Log.v("1234", "gdt ad banner");
		banner = null;

		banner = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");

		banner.setRefresh(120);
		banner.setADListener(new BannerAdListener(this));
		banner.setShowClose(true);
		banner.loadAD();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.width = Utils.changePix_X((480));
		lp.height = Utils.changePix_Y((75));
		lp.gravity =  Gravity.TOP|Gravity.LEFT;
		contentFrame.addView(banner, lp);
	
	}

	public void ShowDownError()
	{
		 // Both buttons only dismiss the dialog.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("信息"); 
		 builder.setMessage("下载失败，去官方网站下载更新？"); 
		 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		 { 
			 @Override 
			 public void onClick(DialogInterface dialog, int which) 
			 { 
			 dialog.dismiss(); 
			 } 
		 }); 
		 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
		 { 
			 @Override 
			 public void onClick(DialogInterface dialog, int which) 
			 { 
			 dialog.dismiss(); 
			 } 
			 }); 
		 builder.create().show();
	}
	
    public void RefreshMoney()
    {
        // Sends a 129-character message whose first character is 7 and all others 0.
        char buf[] = new char[129];
        for(int i=0;i<129;i++)
            buf[i]=0;
        buf[0]=7;
    	this.gameEngine.sendmsg(buf);
    }
		
	public void MyClose() 
	{
		// In game screens (e true) the OK button uses DoudizhuActivityExitListener, and elsewhere
		// OkListener.
		new AlertDialog.Builder(this).setIcon(R.drawable.icon_defalt)
				.setTitle("星辰斗地主").setMessage("確定退出游戲嗎?")
				.setNegativeButton("取消", new CancelListener())
				.setPositiveButton("確定", gameEngine.e ? new DoudizhuActivityExitListener(this) : new OkListener()).show();
		
	} // MyClose
	
	class CancelListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{

		}
	}

	class OkListener  implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			// Finishes with RESULT_OK and an "info" extra of "gameOver" for whoever started this
			// activity.
			Intent data = new Intent();
			data.putExtra("info", "gameOver");
			setResult(RESULT_OK, data);
			finish();
		}
	}

	// 检查服务器版本，有新版本时通知界面弹出升级提示
	static void checkForUpdate(DoudizhuActivity activity) {
		// checkUpdate does blocking HTTP, so this must not run on the main thread. A version newer
		// than versionCode posts what 0 to updateHandler.
		activity.updateInfo = activity.checkUpdate();
		// no answer, or a bad one: NetworkCheckThread shows the failure toast
		if (activity.updateInfo == null)
			throw new IllegalStateException("no update information");
		if (activity.updateInfo != null && activity.versionCode < activity.updateInfo.getVersion()) {
			Message message = new Message();
			message.what = 0;
			activity.updateHandler.sendMessage(message);
			TLog.v("updater", "need update");
		}
	}
		
	/**
	 * Fetches the update file and extracts values by plain string search instead of an XML parser.
	 * The result is null on a non-200 status, a missing entity, or a protocol or I/O error.
	 */
	final UpdateInfo checkUpdate() {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet("https://apkupdate.gamestudio.example/update/update28.xml");
			try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() != 200) {
				TLog.e("updater",
					"HTTP error, invalid server status code: "
							+ response.getStatusLine());
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
		
				String ret = EntityUtils.toString(entity, "UTF-8");
				UpdateInfo updateInfo = new UpdateInfo();

				// A tag named after this build's versionCode lets the server override adType for
				// one version only.
				String startKey = "<adversion_" + versionCode + ">";
				String endKey = "</adversion_" + versionCode + ">";
				if (ret.contains("<version>")) {
					int start = ret.indexOf("<version>");
					int end = ret.indexOf("</version>");
					// The substring runs from the opening tag to the closing tag, and the tag's 9
					// characters are then dropped. For example, "<version> 30 </version>" gives "
					// 30 ", which trims to 30.
					String s = ret.substring(start, end).substring(9);
					s = s.trim();
					updateInfo.setVersion(Integer.valueOf(s));
				}
				if (ret.contains("<url>")) {
					int start = ret.indexOf("<url>");
					int end = ret.indexOf("</url>");
					String s = ret.substring(start, end).substring(5);
					s = s.trim();
					updateInfo.setUrl(s);
				}
				if (ret.contains("<message>")) {
					int start = ret.indexOf("<message>");
					int end = ret.indexOf("</message>");
					String s = ret.substring(start, end).substring(9);
					s = s.trim();
					updateInfo.setDescription(s);
				}
				if (ret.contains(startKey)) {
					int start = ret.indexOf(startKey);
					int end = ret.indexOf(endKey);

					String s = ret.substring(start, end).substring(
							startKey.length());
					s = s.trim();
					// A non-empty value replaces adType in the engine and is persisted, so the
					// next onCreate starts with it.
					if (s != null && !"".equals(s)) {
						gameEngine.adType = Integer.parseInt(s);
						SharedPreferences.Editor editor = getSharedPreferences(
								"doudizhu", MODE_PRIVATE).edit();
						editor.putInt("adType", gameEngine.adType);
						editor.commit();
					}
				}

				return updateInfo;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected final void showUpdateDialog() {
		// Reads updateInfo, so it must only be shown after checkUpdate has filled it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本升级");
		builder.setMessage(updateInfo.getDescription());
		builder.setPositiveButton("确定", new DownloadListener());
		builder.setNegativeButton("取消", new CloseListener());
		builder.create().show();
	}

	/**
	 * 下载文件
	 * @param url  下载路径
	 * @param progressDialog 显示下载进度条
	 * @return 下载好的文件，失败时为null
	 */
	final File downloadApk(String url, ProgressDialog progressDialog) throws IOException {
		// Returns null when anything in the try block fails. The finally block still closes the
		// streams, and a failing close propagates as IOException.
		File file = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis = null;
		URL mUrl = new URL(url);
		try {
			// The 5-second limit covers connecting only. getContentLength is -1 when the server
			// sends no length, and that becomes the progress maximum.
			HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl
					.openConnection();
			// 设置超时间为5秒
			httpURLConnection.setConnectTimeout(5 * 1000);

			// 获取到文件的大小
			progressDialog.setMax(httpURLConnection.getContentLength());
			inputStream = httpURLConnection.getInputStream();
			// with or without an sdcard, the package goes to this app's own folder, which no other app can write
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(Utils.getDataPath(DoudizhuActivity.this),
						"jyddz.apk");
			} else {
				// 不存在sdcard的情况下
				String filePath = Utils.getDataPath(DoudizhuActivity.this);
				file = new File(filePath, "jyddz.apk");

			}
			fileOutputStream = new FileOutputStream(file);
			bis = new BufferedInputStream(inputStream);
			// Copies in 4 KB chunks, and the progress bar shows the total bytes written so far.
			byte[] buffer = new byte[1024 * 4];
			int length = -1;
			int total = 0;
			while ((length = bis.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, length);
				total += length;
				progressDialog.setProgress(total);
			}
			file.setReadable(true, false); // the installer reads it through its file uri

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(fileOutputStream!=null){
			fileOutputStream.close();
			}
			if(bis!=null){
			bis.close();
			}
			if(inputStream!=null){
			inputStream.close();
			}
			
		}
		return file;
	}
	class DownloadListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// Starts the download before dismissing the prompt.
			showDownloadProgress();
			paramDialogInterface.dismiss();
		}
	}

	protected final void showDownloadProgress() {
		// The dialog is passed to DownloadThread, which runs on its own thread.
		ProgressDialog progressDialog = new ProgressDialog(this);
		// 水平进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置消息
		progressDialog.setMessage("正在下載更新");
		progressDialog.show(); // 显示进度对话框
		new DownloadThread(DoudizhuActivity.this, progressDialog).start();
	}

	protected final void installApk(File apk) {
		// Opens the file URI with the package-archive MIME type so the system installer handles
		// it.
		Intent intent = new Intent();
		// 通过Intent做为启动Activity的消息传递。intent称为“意图”
		intent.setAction("android.intent.action.VIEW");// 系统将与之最匹配的Activity启动
		// 设置intent的文件与类型
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		// 调用startAcitivty(intent)方法就可以启动新的Activity
		startActivity(intent);
	}

	class CloseListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			paramDialogInterface.dismiss();
		}
	}
	
	/**
	 * Shows the video only when it has loaded, has not been shown yet and has not expired.
	 * Otherwise it explains the reason in a toast.
	 */
	public void ShowGdtVideo() {
		if (rewardVideoAd != null && rewardVideoLoaded) {
			if (!rewardVideoAd.hasShown()) {
				long delta = 1000; // 建议给广告过期时间加个缓冲间隔，以防广告过期后播放，出现异常
				// Expiry is compared in elapsedRealtime terms, with a 1000 ms margin.
				if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
					// 展示广告
					rewardVideoAd.showAD();
				} else {
					Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
					// An expired video triggers a new load, so a later call can succeed.
					loadRewardVideo();

				}
			} else {
				Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();


		}
	}

	@Override
	public void onADLoad() {
		// Sets the engine's wait time to 600 seconds minus the time since the last watch T. For
		// example, a watch 240 s ago gives 360, and more than 10 minutes ago gives a negative
		// value.
		rewardVideoLoaded = true;
		String msg = "load ad success ! " + "expireTime = " + new Date(rewardVideoAd.getExpireTimestamp());
		gameEngine.videoLoaded=true;
		gameEngine.videoLoading=false;
		Calendar calendar = Calendar.getInstance();
		long t = calendar.getTime().getTime();
		long fromlast = (t - gameEngine.T) / 1000;
		gameEngine.videoWaitSeconds = (10 * 60 - fromlast);		
		gameEngine.bneedgameredraw = true;
		
	}

	@Override
	public void onVideoCached() {
		videoCached = true;
		Log.i(logTag, "onVideoCached");
	}

	@Override
	public void onADShow() {
		Log.i(logTag, "onADShow");
	}

	@Override
	public void onADExpose() {
		Log.i(logTag, "onADExpose");
	}

	@Override
	public void onReward() {
		Log.i(logTag, "onReward");

	}

	@Override
	public void onADClick() {
		Log.i(logTag, "onADClick");
	}

	@Override
	public void onVideoComplete() {

		Log.i(logTag, "onVideoComplete");
		// videoAdType 1 grants the good-cards reward through the handler that matches nGameType.
		// Other types grant items.
		gameEngine.videoCompleted=true;
		if (gameEngine.videoAdType==1)
		{
			gameEngine.goodCardsEarned=true;
			if (gameEngine.nGameType==2)
			{
				gameEngine.ddzsetgetgood(1);
			}		
			else
			{
				gameEngine.setgetgood(1);
			}
		}
		else
		{	
			// Logged-in players get the reward through a server message with first character 8,
			// and the first daily claim is recorded under jpqday.
			if(gameEngine.isGameLoggedIn) {
			char buf[] = new char[129];
	        for(int i=0;i<129;i++)
	            buf[i]=0;
	        buf[0]=8;
	        buf[3] = 3;//激励视频请求3个
	        gameEngine.ddzsendmsg(buf);
			
			if(!gameEngine.jpqToday)
			{
				gameEngine.jpqToday=true;
				SharedPreferences.Editor editor = getSharedPreferences("doudizhu", MODE_PRIVATE).edit();
				editor.putString("jpqday", getnowtime());
				editor.commit();
			}	
			}
			else
			{
				// Guests get videoItems added to the local kdpCount, which is saved below.
				gameEngine.kdpCount =gameEngine.kdpCount+ gameEngine.videoItems;
			}
			// Records the watch time, raises today's count and saves day, time, count and kdpCount
			// together, so onCreate restores a consistent set.
			Calendar calendar = Calendar.getInstance();
			gameEngine.T = calendar.getTime().getTime();
			gameEngine.Z=gameEngine.Z+1;
			gameEngine.Y = getnowtime();
			//保存
            SharedPreferences.Editor editor = getSharedPreferences("doudizhu", MODE_PRIVATE).edit();
			
			editor.putString("videoday", gameEngine.Y);
			editor.putLong("lastadvideotime", gameEngine.T);
			editor.putInt("nad", gameEngine.Z);
			editor.putInt("kdpCount", gameEngine.kdpCount);

			editor.commit();			
			
			gameEngine.videoWaitSeconds=60*10;
		}
		
		
	}

	@Override
	public void onADClose() {
		Log.i(logTag, "onADClose");	
		
		// Must be read before loadRewardVideo, which resets videoCompleted to false.
		boolean bcomplete=gameEngine.videoCompleted;

		loadRewardVideo();
		
		// The good-cards video restarts the current game and shows no message.
		if (gameEngine.videoAdType==1)
		{
			if (gameEngine.nGameType==2)
			{
				if (gameEngine.gameView!=null)
					gameEngine.gameView.kaishiyouxi();
			}
			else
			{
				if (gameEngine.cardGame!=null)
					gameEngine.cardGame.kaishiyouxi();
			}
				
			   gameEngine.bneedgameredraw=true;
			return;
		}
		
		// Logged-in players see only a failure message. Guests see success with the item count or
		// a failure message.
		if (gameEngine.isGameLoggedIn) 
		{
			if (!bcomplete)
				ShowMessage("領取金幣失敗！需要看完廣告才能領取。");
		} 
		else 
		{
			if (bcomplete)
				ShowMessage("成功領取"+gameEngine.videoItems+"個遊戲道具!");
			else
				ShowMessage("領取免費道具失敗！需要看完廣告才能領取。");
		}
			
		gameEngine.bneedgameredraw=true;
		
	}

	@Override
	public void onError(AdError adError) {
		// Shows the error code and message, and clears both engine flags so nothing keeps waiting
		// for this load.
		Toast.makeText(this, String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
						adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
		gameEngine.videoLoaded=false;
		gameEngine.videoLoading=false;		
	}

}
