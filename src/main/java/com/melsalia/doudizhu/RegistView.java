/*
 * Draws the registration screen on a SurfaceView and turns its taps into registration actions. A
 * draw thread is created when the surface appears and joined when it goes away. Each frame paints
 * the background, seven bitmap buttons, a selector over one of two choice buttons, an agreement
 * check mark and, while a registration is in flight, a connecting hint. Taps are mapped to button
 * indexes; the submit button asks the parent RegistViewGroup to validate its fields before
 * starting a RegistThread. The `connecting` flag and `engine.bregok` together decide whether the
 * hint is drawn and whether taps are accepted.
 */
package com.melsalia.doudizhu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class RegistView extends SurfaceView implements SurfaceHolder.Callback{
	Context context;
	GameEngine engine;
	RegistViewGroup parentGroup;
	BitButtonArray buttons;
	Bitmap background;
	Bitmap selectorBitmap;
	Bitmap checkBoxBitmap;
	/**
	 * Chooses where the selector is drawn: true puts it over button 2, false over button 3.
	 */
	boolean leftSelected=true;
	/**
	 * Toggled by button 6; while false, button 1 posts a what=103 message instead of registering.
	 */
	boolean agreed=true;
	public int   nLeft  = 0;
	public int   nTop   = 0;
	public int mLeft=0;
	public int mTop=0;
	boolean showingConnectHint=false;
	/**
	 * Set true when a button is hit or the surface changes; nothing in this class clears it.
	 */
	public boolean bneedredraw=true;
	/**
	 * Set just before a RegistThread starts. While it is true and `engine.bregok` is false, the
	 * hint is drawn and taps are rejected.
	 */
	boolean connecting=false;
	int counter=0;
	private RegistViewDrawThread drawThread;
	
	public RegistView(Context context,GameEngine engine,RegistViewGroup group) {
		super(context);
		this.context=context;
		Log.v("123", "initinputview1");
		this.engine=engine;
		this.parentGroup=group;
		Log.v("123", "initinputview1-B");
		// Registering this callback is what makes surfaceCreated and surfaceDestroyed start and
		// stop the draw thread.
		getHolder().addCallback(this);
		Log.v("123", "initinputview1-C");
		initBitmap();
	}
	/**
	 * Picks the decoder by exact screen size: only a 1280x720 screen uses decodeBgResource123, and
	 * every other size goes through decode1280x.
	 */
	public Bitmap From1280(Resources res, int id) {
		Bitmap b = null;	
		if(MelsaliaApplication.getInstance().screenWidth==1280&&MelsaliaApplication.getInstance().screenHeight==720){
			b=Utils.decodeBgResource123(res, id);
		}else{
			b=Utils.decode1280x(res, id);
		}	
	return b;
	}
	public int changePix_X(int pixOf800){
		// Scales an x from an 800-wide layout with truncating integer division, e.g. on a
		// 1280-wide screen 210 becomes 1280*210/800 = 336.
		return (engine.screenWidth * pixOf800) / 800;
	}
	public int changePix_X(int pixOf800,int width){
		return (width * pixOf800) / 800;
	}
	public int changePix_Y(int pixOf600){
		// Scales a y from a 480-high layout, e.g. on a 720-high screen 392 becomes 720*392/480 =
		// 588.
		return (engine.screenHeight * pixOf600) / 480;
	}
	public int changePix_Y(int pixOf600,int height){
		return (height * pixOf600) / 480;
	}
	public void destroyBitmap(){
		// Recycles every bitmap this view owns, so onDraw must not run afterwards; drawing a
		// recycled bitmap throws.
		buttons.destroy();
		Utils.recycle(background);
		Utils.recycle(selectorBitmap);		
		Utils.recycle(checkBoxBitmap);
	}
	public void initBitmap(){
		background=From1280(getResources(),R.drawable.regist_bkg);
		selectorBitmap=From1280(getResources(),R.drawable.inputselector);
		checkBoxBitmap=From1280(getResources(),R.drawable.registcheckbox);
		
		buttons=new BitButtonArray();
		// Button indexes follow this add order, 0 through 6; SetButtonPos below and the branches
		// in onTouchEvent rely on it.
		buttons.NewButton1280(getResources(),R.drawable.inputback, "");
		buttons.NewButton1280(getResources(),R.drawable.cancelinput, "");
		buttons.NewButton1280(getResources(),R.drawable.visitor, "");
		buttons.NewButton1280(getResources(),R.drawable.registered, "");
		buttons.NewButton1280(getResources(),R.drawable.terms, "");
		buttons.NewButton1280(getResources(),R.drawable.privacy, "");
		buttons.NewButton1280(getResources(),R.drawable.checkbox, "");

		// Right-aligns button 0 at the top edge: x is the application's screen width minus the
		// button bitmap's width.
		buttons.SetButtonPos(0,MelsaliaApplication.getInstance().screenWidth-buttons.GetButton(0).bitButton.getWidth()+0, 0);
		buttons.SetButtonPos(1, changePix_X(15),changePix_Y(392));
		buttons.SetButtonPos(2, changePix_X(210),changePix_Y(165));
		buttons.SetButtonPos(3, changePix_X(290),changePix_Y(165));	
		buttons.SetButtonPos(4, changePix_X(128),changePix_Y(456));
		buttons.SetButtonPos(5, changePix_X(235),changePix_Y(455));
		buttons.SetButtonPos(6, changePix_X(15),changePix_Y(450));	
	
	}
	public void myDraw(){
    	Canvas canvas = null;
    	try{
    		// lockCanvas can return null when the surface is not ready; onDraw then returns early,
    		// and the finally block unlocks only a canvas that was obtained.
    		canvas = getHolder().lockCanvas(null);
    		
    		synchronized (getHolder())
    		{
    			onDraw(canvas);
    		}
    	}finally{
    		if (canvas != null){
    			getHolder().unlockCanvasAndPost(canvas);
    		}
    	}
	}
	@Override
	protected void onDetachedFromWindow() {
		TLog.e("registerview", "onDetachedFromWindow");
		// Button 1's branch checks parentGroup for null, so clearing it here before recycling
		// stops any later tap from starting registration.
		parentGroup=null;
		destroyBitmap();
		super.onDetachedFromWindow();
	}
	@Override
	public void onDraw(Canvas canvas) {		
		if (canvas==null){
			return ;
		}
		// Paint order matters: black first, then the background, then the buttons, with the
		// selector and check mark layered on top.
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(background, 0f, 0f, null);
		buttons.Draw(canvas);
		if(leftSelected){
			// These selector offsets (210 and 294, y 171) sit just inside buttons 2 and 3, which
			// are placed at x 210 and 290, y 165.
			canvas.drawBitmap(selectorBitmap, changePix_X(210),changePix_Y(171), null);
		}else{
			canvas.drawBitmap(selectorBitmap, changePix_X(294),changePix_Y(171), null);
		}
		
		if(agreed){
			canvas.drawBitmap(checkBoxBitmap, changePix_X(18),changePix_Y(458), null);
		}
		
		// `showingConnectHint` records whether the hint was painted in this frame.
		if(!engine.bregok&&connecting){
			Paint p=new Paint();
			p.setTextSize(Utils.changePix_Y(18));
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
			p.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
			canvas.drawText("正在连接到註冊伺服器，请稍等...", Utils.changePix_X(15), Utils.changePix_Y(392), p);
			showingConnectHint=true;
		}else{
			showingConnectHint=false;
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bret=false;
		// While a registration is pending and not yet confirmed, every touch is refused by
		// returning false.
		if (engine.bregok||!connecting)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int clickX = (int) event.getX();
				int clickY = (int) event.getY();
				// OnClick yields the index of the hit button; a negative value means no button was
				// hit.
				int buttonid=buttons.OnClick(clickX, clickY);
				if(buttonid>=0){
					bneedredraw=true;
				}
				if(buttonid==0){
					// The back button only sends an empty what=1 message to the engine handler.
					engine.myHandler.sendEmptyMessage(1);
				}else if(buttonid==1){
					if(this.parentGroup!=null){
						if(!this.agreed){
							Message message=Message.obtain();
				             message.what=103;
				             message.obj="请先勾选同意使用者条款。";
				             engine.myHandler.sendMessage(message);
						}else{
							// Registration starts only when every field passes. `bregok` is reset
							// and `connecting` is set before the thread starts, so the hint
							// appears and taps lock out at once.
							if(this.parentGroup.checkInfoInvalidate()){
								engine.bregok=false;
								connecting=true;
								new RegistThread(this).start();
							}			
						}					
					}
				}else if(buttonid==2){
					leftSelected=true;
				}else if(buttonid==3){
					leftSelected=false;
				}else if(buttonid==5){
					// Buttons 5 and 4 each open a web page through an ACTION_VIEW intent started
					// from the stored context.
					Intent intent = new Intent();        
			        intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse("http://www.cardgame.example/privacy.html");   
			        intent.setData(content_url);  
			        context.startActivity(intent);
				}else if(buttonid==4){
					Intent intent = new Intent();        
			        intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse("http://www.cardgame.example/terms.html");   
			        intent.setData(content_url); 
			        context.startActivity(intent);
				}else if(buttonid==6){
					agreed=!agreed;
				}	
			}	
			// `bret` is never set to true, so the result is whatever the superclass returns.
			return bret|super.onTouchEvent(event);
		}
		return false;
	}
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		bneedredraw=true;		
	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// A new thread is created for each surface, because a finished Java Thread cannot be
		// started again.
		drawThread = new RegistViewDrawThread(this,getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		boolean retry = true;
		// After the flag is cleared, join blocks until the draw thread ends. Interrupts are
		// swallowed and the join is retried, so this method returns only once the thread has
		// stopped.
		drawThread.setFlag(false);
		while (retry)
		{
			try
			{
				drawThread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}	
	}
	
	
}
