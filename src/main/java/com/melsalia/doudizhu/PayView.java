/*
 * Shows a recharge screen on a SurfaceView and turns taps into messages for the engine's handler.
 * initBitmap loads the background and nine buttons and places them: six price buttons, a close
 * button and two payment-way buttons. A PayViewDrawThread is started when the surface is created
 * and joined when it is destroyed. onDraw paints the coin balance, the prices, a payment-way panel
 * while button 7 or 8 is visible, and a loading box while engine.payInitializing is set. Tapping a
 * price sends its amount and opens the panel. Bitmaps are recycled when the view is detached.
 */
package com.melsalia.doudizhu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class PayView extends SurfaceView implements SurfaceHolder.Callback {
	GameEngine engine;
	BitButtonArray buttons;
	/**
	 * panelBitmap and loadingBitmap stay null until onDraw first needs them, which is why
	 * destroyBitmap checks them before recycling.
	 */
	Bitmap backgroundBitmap,panelBitmap=null,loadingBitmap=null;
	Context context;
	public int ndensity;
	private PayViewDrawThread drawThread;
	
	/**
	 * nLeft and nTop offset the background and the price grid. nchoosepay is the index (0-5) of
	 * the last price tapped and picks the amounts shown in the panel. It starts at 1.
	 */
	public int nLeft=0, nTop=0, nchoosepay = 1;

	/**
	 * Picks the decoder by screen size: a 1280x720 screen uses Utils.decodeBgResource123, and
	 * every other size uses Utils.decode1280x.
	 */
	public Bitmap From1280(Resources res,int id){
    	Bitmap b;
    	if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720){
    		b=Utils.decodeBgResource123(res, id);
    	}else{
    		b=Utils.decode1280x(res, id);
    	}
	    return b;
	}
	
	public PayView(Context context, GameEngine engine) 
	{
		super(context);		
		this.engine = engine;
		// Registering the callback lets surfaceCreated and surfaceDestroyed control the draw
		// thread's life.
		getHolder().addCallback(this);
		this.context = context;
		
		// Bitmaps and button positions are built in the constructor, so they exist before the
		// surface first appears.
		initBitmap();
	}

	/**
	 * Recycles what initBitmap and onDraw loaded. The lazily loaded bitmaps are recycled only if
	 * onDraw created them.
	 */
	public void destroyBitmap(){
		buttons.destroy();
		Utils.recycle(backgroundBitmap);
		if (panelBitmap != null){
		  Utils.recycle(panelBitmap);
		}
		if (loadingBitmap != null){
		  Utils.recycle(loadingBitmap);	
		}
	}
	public void initBitmap(){
		// Buttons 0-5: recharge amounts, 6: close, 7 and 8: the two payment ways
		buttons = new BitButtonArray();
		buttons.NewButton1280(getResources(), R.drawable.mbtn, "");
		buttons.NewButton1280(getResources(), R.drawable.mbtn, "");
		buttons.NewButton1280(getResources(), R.drawable.mbtn, "");
		buttons.NewButton1280(getResources(), R.drawable.mbtn, "");
		buttons.NewButton1280(getResources(), R.drawable.mbtn, "");
		buttons.NewButton1280(getResources(), R.drawable.mbtn, "");
		buttons.NewButton1280(getResources(), R.drawable.btnclose, "");
		buttons.NewButton1280(getResources(), R.drawable.erm, "");
		buttons.NewButton1280(getResources(), R.drawable.kuaiqian, "");
		backgroundBitmap = From1280(getResources(), R.drawable.pay);
		
		panelBitmap = null;
		nLeft=0;
		nTop=0;
		// Both payment-way buttons start hidden and are shown only after a price is tapped.
		buttons.GetButton(7).Visibled = false;
		buttons.GetButton(8).Visibled = false;
		
        // The prices form a 3x2 grid, with columns at 60, 310 and 560 and rows at 138 and 267,
        // each passed through Utils.changePix_X or Utils.changePix_Y.
        buttons.SetButtonPos(0, nLeft+Utils.changePix_X(60), nTop+Utils.changePix_Y(138));
        buttons.SetButtonPos(1, nLeft+Utils.changePix_X(310), nTop+Utils.changePix_Y(138));
        buttons.SetButtonPos(2, nLeft+Utils.changePix_X(560), nTop+Utils.changePix_Y(138));
        
        buttons.SetButtonPos(3, nLeft+Utils.changePix_X(60), nTop+Utils.changePix_Y(267));
        buttons.SetButtonPos(4, nLeft+Utils.changePix_X(310), nTop+Utils.changePix_Y(267));
        buttons.SetButtonPos(5, nLeft+Utils.changePix_X(560), nTop+Utils.changePix_Y(267));
        
        // Puts the close button flush with the top-right corner: x = screenWidth minus its width,
        // y = 0.
        buttons.SetButtonPos(6, MelsaliaApplication.getInstance().screenWidth - buttons.GetButton(6).bitButton.getWidth() + 0, 0);
        // Centres the payment-way buttons horizontally and stacks them at 220 and 308.
        buttons.SetButtonPos(7, (MelsaliaApplication.getInstance().screenWidth-buttons.GetButton(7).bitButton.getWidth())/2, nTop+Utils.changePix_Y(220) );
        buttons.SetButtonPos(8, (MelsaliaApplication.getInstance().screenWidth-buttons.GetButton(7).bitButton.getWidth())/2, nTop+Utils.changePix_Y(308) );
        
        
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// A fresh thread is made on every surface creation because a Thread object can only be
		// started once.
		drawThread = new PayViewDrawThread(this,getHolder(),this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Clears the thread's flag, then joins until it finishes, retrying whenever the join is
		// interrupted.
		boolean retry = true;
		drawThread.setFlag(false);
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
				
			}
		}
	}

    @Override
    protected void onDetachedFromWindow() {
    	TLog.e("GameView","onDetachedFromWindow");
    	destroyBitmap();
		super.onDetachedFromWindow();
	}

	@Override
    public void onDraw(Canvas canvas)
	{
		if (canvas==null) return;
		canvas.drawColor(0xff000000);
		canvas.drawBitmap(backgroundBitmap, nLeft, nTop, null);
		// Yuan prices indexed like buttons 0-5. Each yuan shows as 5000 coins, so index 3 reads
		// 30元 and 150000 coins.
		int paixu[] = new int[]{2,6,10,30,50,100};
	
		
		Paint p = new Paint();
		p.setTextSize(Utils.changePix_Y(20));
	    p.setAntiAlias(true);
		p.setColor(0xffffffff);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		canvas.drawText("我的游戏币："+String.valueOf(engine.myCoins), Utils.changePix_X(320), Utils.changePix_Y(450), p);
		p.setColor(0xffffffff);
	
		canvas.drawText("客服微信：example123" , Utils.changePix_X(580), Utils.changePix_Y(450), p);
		
		p.setColor(0xffffffff);
	
		// The first-recharge banner shows only while engine.nShouChong is 0. Alignment is reset to
		// LEFT afterwards because later text is drawn left-aligned.
		if (engine.nShouChong==0){
			p.setColor(0xff000000);
			p.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("好消息：首次充值翻倍，充值多少送多少！",Utils.changePix_X(400), Utils.changePix_Y(98) , p);
			p.setColor(0xffffffff);
			p.setTextAlign(Paint.Align.LEFT);
		}
		
	 
	    	buttons.Draw(canvas);
	    	p.setTextSize(Utils.changePix_Y(20));
	    	p.setAntiAlias(true);
	    	p.setColor(0xffffffff);
	    	for(int i=0;i<6;i++)if (buttons.GetButton(i).Visibled){
	    		p.setColor(0xff000000);
	    		canvas.drawText("游戏币："+Integer.toString(paixu[i]*5000), buttons.GetButton(i).left+ Utils.changePix_X(30), buttons.GetButton(i).top+ Utils.changePix_Y(32), p);
	    		p.setColor(0xffffffff);
	    		canvas.drawText(Integer.toString(paixu[i])+"元", buttons.GetButton(i).left+ Utils.changePix_X(75), buttons.GetButton(i).top+ Utils.changePix_Y(60), p);
	    	}
	    	
	    	// The panel is drawn whenever either payment-way button is visible.
	    	if (buttons.GetButton(7).Visibled || buttons.GetButton(8).Visibled){
	    			if (panelBitmap==null) panelBitmap = From1280(getResources(), R.drawable.panel);
	    			int nPanelLeft=(MelsaliaApplication.getInstance().screenWidth - panelBitmap.getWidth())/2;
	    			int nPanelTop=Utils.changePix_Y(100);
	    			canvas.drawBitmap(panelBitmap, nPanelLeft, nPanelTop, null);

					p.setColor(0xFFFFFFFF);
					// Keeps nchoosepay inside paixu's six entries.
					if (nchoosepay>=0 && nchoosepay<=5){
						canvas.drawText(Integer.toString(paixu[nchoosepay]*5000)+"游戏币", nPanelLeft +  Utils.changePix_X(70), nPanelTop+ Utils.changePix_Y(87), p);
						canvas.drawText(Integer.toString(paixu[nchoosepay])+"元", nPanelLeft + Utils.changePix_X(296), nPanelTop +  Utils.changePix_Y(87), p);
					}
				
			
				
				
				// A payment way the engine reports as 0 is hidden again on every frame, even if a
				// tap just made it visible.
				if (engine.nPayWay1 == 0) buttons.GetButton(7).Visibled = false;
				if (engine.nPayWay2 == 0) buttons.GetButton(8).Visibled = false;
				
				buttons.GetButton(7).Draw(canvas);
				buttons.GetButton(8).Draw(canvas);

	    	}
	    	// While payment initializes, a loading box is centred on the engine's screen size.
	    	if (engine.payInitializing){
	    		if (loadingBitmap==null) loadingBitmap = From1280(getResources(), R.drawable.loading);
	    		int nLoadLeft=(engine.screenWidth - loadingBitmap.getWidth())/2;
	    		int nLoadTop=(engine.screenHeight - loadingBitmap.getHeight())/2;
	    		canvas.drawBitmap(loadingBitmap, nLoadLeft, nLoadTop, null);
	    			p.setTextSize(Utils.changePix_Y(25));
	  	    	    p.setAntiAlias(true);
	  		        p.setColor(0xffffffff);
	  		        canvas.drawText("正在初始化支付，请稍候...", nLoadLeft + Utils.changePix_X(30), nLoadTop+Utils.changePix_Y(70), p);
	    	}
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Up and move events go to the whole button array. Only down events act, and only while
		// payment is not initializing.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			buttons.OnMouseUp((int)event.getX(),(int)event.getY());
			
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			buttons.OnMove((int)event.getX(),(int)event.getY());
			
		} else if(event.getAction() == MotionEvent.ACTION_DOWN && engine.payInitializing==false) {

	    	int clicked =-1;
	    	// While the panel is open, only buttons 7 and 8 respond. A tap anywhere else closes
	    	// the panel and triggers nothing.
	    	if (buttons.GetButton(8).Visibled || buttons.GetButton(7).Visibled){
	    		if (buttons.GetButton(7).OnClick((int)event.getX(),(int)event.getY())) clicked =7;
	        	else if (buttons.GetButton(8).OnClick((int)event.getX(),(int)event.getY())) clicked = 8;
	        	else {
	        		buttons.GetButton(8).Visibled = false;
	        		buttons.GetButton(7).Visibled = false;
	        	}
	    	}else clicked = buttons.OnClick((int)event.getX(),(int)event.getY());
	    	// Message 88 carries the price as text that matches paixu. For example, button 2 sends
	    	// "10.00", and button 0 falls to the default "2.00".
	    	if (clicked >=0 && clicked <= 5){
	    		Message msg = Message.obtain();
	    		msg.what=88;
	    		switch(clicked){
	    		    case 1:msg.obj = "6.00";break;
	    		    case 2:msg.obj = "10.00";break;
	    		    case 3:msg.obj = "30.00";break;
	    		    case 4:msg.obj = "50.00";break;
	    		    case 5:msg.obj = "100.00";break;
	    		    default:msg.obj = "2.00";break;
	    		}
	    		
	    		engine.myHandler.sendMessage(msg);
	    		
	    		nchoosepay = clicked;
	    		
	    		// Opens the panel by showing button 7. Button 8 stays hidden unless it was already
	    		// shown.
	    		if (buttons.GetButton(7).Visibled!=true) buttons.GetButton(7).Visibled = true;
	    	} else if (clicked == 6){
	    		// Closing sends a different message when m_nMelsaLia is 3.
	    		if (engine.m_nMelsaLia==3){
	    		    // When m_nMelsaLia is 3 the close button sends 15, otherwise 8.
	    		    engine.myHandler.sendEmptyMessage(15);
	    		}else {
	    		    engine.myHandler.sendEmptyMessage(8);
	    		}
	    	}
	    	else if (clicked == 7) {
	    		// Picking a payment way closes the panel before message 121 is sent.
	    		buttons.GetButton(8).Visibled = false;
        		buttons.GetButton(7).Visibled = false;
	    		engine.myHandler.sendEmptyMessage(121);
	    		
	    	}else if (clicked==8){
	    		// Same as the first way, but sends message 122.
	    		buttons.GetButton(8).Visibled = false;
        		buttons.GetButton(7).Visibled = false;
	    		engine.myHandler.sendEmptyMessage(122);
	    		
	    	}

		} 
		
		// Every event, handled or not, is also passed to SurfaceView, and its result is returned.
		return super.onTouchEvent(event);
	}
	

}
