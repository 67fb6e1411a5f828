/*
 * Runs once at launch: it measures the display, stores landscape dimensions in the application,
 * and on a genuine first start shows a splash ad. Android 6.0 and later first ask for phone-state
 * and storage permissions and load the ad only once both are granted. A SplashJumpTask thread is
 * started either way. jump waits, with a time limit, for `adRunning` to turn false, then opens
 * DoudizhuActivity and finishes. The ad callbacks and onResume are what clear `adRunning`.
 */
package com.melsalia.doudizhu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsalia.utils.TLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener{
	private ViewGroup adContainer;
	private TextView skipText;
	private ImageView logoImage;
	/**
	 * Volatile because jump polls it on another thread while ad callbacks and onResume change it.
	 */
	volatile boolean adRunning=false;
	boolean jumping=false;
	boolean adFailed=false;

	boolean firstLaunch=true;
    
    private SplashAD splashAd;
    private int adTimeoutMs = 2000;
    private long adStartTime = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Cleared in onPause and set at the end of onResume. onResume clears `adRunning` only when
	 * this is already true on entry.
	 */
	public boolean canJump = false;
	private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipView, String appId, String posId, SplashADListener listener) {
        // This activity is the listener, so the ad's outcome arrives in the onAD* and onNoAD
        // callbacks below; `adStartTime` marks when loading began.
        splashAd = new SplashAD(activity, adContainer,skipView,appId, posId, listener,0);
        adStartTime = System.currentTimeMillis();
        
    }

	public void jump() {
		MelsaliaApplication.getInstance().initGameSound();
		Intent i;
		i = new Intent(this, DoudizhuActivity.class);
		jumping=true;
		int sum=0;
		// Polls every 100 ms: `sum` reaches 60 and breaks before the 60th sleep, so the wait lasts
		// at most about 5.9 s. It blocks the calling thread, so it must not run on the main
		// thread.
		while(adRunning){
			sum++;
			if(sum>=60){
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.e("123", "start main");
		startActivity(i);
		// Finishing removes the splash from the back stack, so Back from the game does not return
		// here.
		this.finish();

	}
	

	@Override
	public void onADClicked() {
	    Log.i("AD_DEMO", "SplashADClicked");
	}
	@Override
	public void onADDismissed() {
	    Log.i("AD_DEMO", "SplashADDismissed");
	    adRunning=false;
	}
	@Override
	public void onADExposure() {
	    Log.i("AD_DEMO", "SplashADExposure");
	}
	@Override
	public void onADPresent() {
	    Log.i("AD_DEMO", "SplashADPresent");
	    // Hides the logo once the ad is shown; setting `adRunning` keeps jump waiting until the ad
	    // is dismissed.
	    logoImage.setVisibility(View.INVISIBLE);
	    adRunning=true; 
	}
	@Override
	public void onADTick(long millisUntilFinished) {
	    Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
	    // Rounds the remaining milliseconds to whole seconds, e.g. 2600 ms shows 3 and 2400 ms
	    // shows 2.
	    skipText.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
	}
	@Override
	public void onNoAD(AdError error) {
	    Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
	    // The toast shows the error code and message along with the ad container's current size.
	    Toast.makeText(this,String.format("LoadSplashADFail, eCode=%d, errorMsg=%s width=%d height=%d", error.getErrorCode(), error.getErrorMsg(),adContainer.getWidth(),adContainer.getHeight()), Toast.LENGTH_LONG).show();
	    adRunning=false;
	    adFailed=true;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("123","onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle arg0) {
		TLog.v("123", "splash onCreate called");
		super.onCreate(arg0);
		//获取屏幕尺寸
		Display display = getWindowManager().getDefaultDisplay();
		// Swaps the values so `width` holds the shorter side; e.g. a 1280x720 display gives width
		// 720 and height 1280.
		int width = display.getWidth();
		int height = display.getHeight();
		if(width>=height){
			int tmp=height;
			height=width;
			width=tmp;
		}
		new Point();
		getWindowManager();
		// Android 3.x 上减去状态栏高度
		if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 13) {
		    Class<?> c = null;
		    Object obj = null;
		    Field field = null;
		    int x = 0, sbar = 0;
		    try {
		      c = Class.forName("com.android.internal.R$dimen");
		      obj = c.newInstance();
		      field = c.getField("status_bar_height");
		      x = Integer.parseInt(field.get(obj).toString());
		      sbar = getResources().getDimensionPixelSize(x);
		      TLog.e("screeninfo",String.valueOf(x));
		    } catch (ClassNotFoundException e) {
		    } catch (InstantiationException e) {
		    } catch (IllegalAccessException e) {
		    } catch (NoSuchFieldException e) {
		    } catch (NumberFormatException e){
		    } catch (IllegalArgumentException e){
		    }
			width=width-sbar;
		}
		// Stores the longer side as screenWidth, which RegistView.From1280 compares against
		// 1280x720.
		MelsaliaApplication.getInstance().screenWidth=height;
		MelsaliaApplication.getInstance().screenHeight=width;
		TLog.e("123","MelsaliaApplication width,height:"+height+","+width);
		// The ad path runs only on the first creation when the intent lacks
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT. Otherwise `adRunning` is false, so jump proceeds without
		// waiting.
		if( firstLaunch && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 ) {
			firstLaunch=false;
			adFailed=false;
			adRunning=true;
			setContentView(R.layout.splash);
			adContainer=(ViewGroup)findViewById(R.id.ad_container);
			skipText=(TextView)findViewById(R.id.skip_view);
			logoImage=(ImageView)findViewById(R.id.splash_logo);
		    //////////////////////在6.0以上使用全局权限，先要检查
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            List<String> lackedPermission = new ArrayList<String>();
	            if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
	                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
	            }
	            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
	                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	            }
	            if (lackedPermission.size() != 0) {
	                // Request code 1024 is matched in onRequestPermissionsResult, which loads the
	                // ad only if every permission is granted.
	                requestPermissions(lackedPermission.toArray(new String[lackedPermission.size()]), 1024);
	            } else {
				    loadSplashAd(this, adContainer,skipText,"YOUR_APP_ID", "YOUR_POS_ID", this);
	            }
		    }else{
		    	loadSplashAd(this, adContainer,skipText,"YOUR_APP_ID", "YOUR_POS_ID", this);
		    }
		}else{
			Log.e("123","more splash");
			adRunning=false;
		}
		jumping=false;
		// Both the ad and no-ad paths hand this activity to a SplashJumpTask on a separate thread.
		new Thread(new SplashJumpTask(this)).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
	    super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
	    if (requestCode == 1024) {
	        boolean hasAllGranted = true;
	        // A single denial skips the ad and shows a toast. `adRunning` stays true from
	        // onCreate, so jump then waits out its full time limit.
	        for (int grantResult : paramArrayOfInt) {
	            if (grantResult == PackageManager.PERMISSION_DENIED) {
	                hasAllGranted = false;
	                break;
	            }
	        }
	        if (hasAllGranted) {
			    loadSplashAd(this, adContainer,skipText,"YOUR_APP_ID", "YOUR_POS_ID", this);
			    return;
	        }
	    }
	    Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Drops any pending callbacks and messages on the main-looper handler so none run after
	    // the activity is destroyed.
	    mainHandler.removeCallbacksAndMessages(null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed so key presses cannot leave the splash early.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
    protected void onPause() {
		Log.e("123","splash onPause");
		super.onPause();
		canJump = false;
	}
	@Override
    protected void onResume() {
    	// A resume also counts as the first launch having passed.
    	firstLaunch=false;
		Log.e("123","splash onresume");
		super.onResume();
		if (canJump) {
		    if (canJump) {
		    	adRunning=false;
		    }else{
		    	canJump=true;
		    }
		}
		canJump=true;
	}
	
	
}
