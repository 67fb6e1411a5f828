/*
 * Draws and handles the main menu of a card game on a SurfaceView, with a splash image shown until
 * showSplash is cleared. The constructor starts a background init runnable and registers the
 * surface callback. surfaceCreated starts a draw thread, and surfaceDestroyed stops it and waits
 * for it to end. initBitmap loads seven buttons and two backgrounds and lays them out; buttons 5
 * and 6 form a popup that takes all touches while it is shown. A touch release maps a button index
 * to a handler message, a browser page or a popup toggle, and joyloginddz reads stored credentials
 * and then either starts a login thread or posts a message.
 */
package com.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MenuView   extends SurfaceView implements SurfaceHolder.Callback {
	Bitmap tableBitmap;
	Bitmap frameBitmap;
	/**
	 * Decoded lazily by onDraw the first time the popup is shown, so it can still be null when
	 * destroyBitmap runs.
	 */
	Bitmap popupBitmap;
	BitButtonArray menuButtons;
	 
	String username;
	String password;
	
	private MenuViewDrawThread drawThread;
	
	ProgressDialog loginDialog;
	boolean loginFlag = false;
	
	public int ndensity;
	/**
	 * Top-left corner that centers tableBitmap on the screen; set by initBitmap and also used to
	 * place buttons 5 and 6 vertically.
	 */
	public int nLeft = 0;
	public int nTop = 0;
	
	/**
	 * While true, onDraw paints only the splash bitmap and onTouchEvent ignores input.
	 */
	boolean showSplash = true;
	
	private Runnable updateTask = new MenuViewInitTask (this);
	int counter = 0;
	
	/**
	 * Set to true whenever touch handling or a surface change may alter what is drawn.
	 */
	public boolean bneedredraw = true;
	
	/**
	 * Counts a string's width in units, adding 2 for each character in the range U+0391 to U+FFE5
	 * and 1 for any other character; for example "ab中" gives 1 + 1 + 2 = 4, and an empty string
	 * gives 0.
	 */
	public static int getChineseLenth(String str) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		for (int i = 0; i < str.length(); i++) {
				// 获取一个字符
				String temp = str.substring(i, i + 1);
				// 判断是否为中文字符
				if (temp.matches(chinese)) {
					// 中文字符长度为2
					valueLength += 2;
				} else {
					// 其他字符长度为1
					valueLength += 1;
				}
			}
			return valueLength;
		}
		
	/**
	 * Picks the decoder by exact screen size: only a 1280x720 screen uses decodeBgResource123, and
	 * every other size goes through decode1280x.
	 */
	public Bitmap From1280(Resources r, int id){
		 
		if(MelsaliaApplication.getInstance().screenWidth  == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) 
			  return Utils.decodeBgResource123(r, id);
		 
		return Utils.decode1280x(r, id);
	}

	/**
	 * Releases the button bitmaps and both backgrounds; popupBitmap is checked first because it
	 * stays null until the popup has been drawn once.
	 */
	public void destroyBitmap(){
		menuButtons.destroy();
 
		Utils.recycle(tableBitmap);
		Utils.recycle(frameBitmap);
		if(popupBitmap != null)	   Utils.recycle(popupBitmap);
		 
 
	}
	public void initBitmap(){
 
		// The order of these calls fixes the button indexes that onDraw and onTouchEvent rely on.
		menuButtons = new BitButtonArray();
		menuButtons.NewButton1280(this.getResources(), R.drawable.listbuttonbg, "");
		menuButtons.NewButton1280(this.getResources(), R.drawable.changeaccount, "");
		menuButtons.NewButton1280(this.getResources(), R.drawable.haoyoujie, "");
		menuButtons.NewButton1280(this.getResources(), R.drawable.help, "");
		menuButtons.NewButton1280(this.getResources(), R.drawable.sysset, "");
		menuButtons.NewButton1280(this.getResources(), R.drawable.menu_music, "");
		menuButtons.NewButton1280(this.getResources(), R.drawable.menu_sound, "");
		
		menuButtons.GetButton(0).bitButtonDown = 
				From1280(this.getResources(), R.drawable.listbuttondownbg);
		menuButtons.GetButton(1).bitButtonDown = 
				From1280(this.getResources(), R.drawable.changeaccountdown);
		menuButtons.GetButton(2).bitButtonDown = 
				From1280(this.getResources(), R.drawable.haoyoujiedown);
		menuButtons.GetButton(3).bitButtonDown = 
				From1280(this.getResources(), R.drawable.helpdown);
		
		menuButtons.GetButton(4).bitButtonDown = 
				From1280(this.getResources(), R.drawable.sysdown);
		
		menuButtons.GetButton(5).bitButtonDown = 
				From1280(this.getResources(), R.drawable.menu_music_on);
		
		menuButtons.GetButton(6).bitButtonDown = 
				From1280(this.getResources(), R.drawable.menu_sound_on);
		
	tableBitmap = From1280(this.getResources(), R.drawable.intobtn);
	frameBitmap = From1280(this.getResources(), R.drawable.intoflag);
	 
	popupBitmap = null;

	 // Centers tableBitmap; for example, a 1280-wide screen and an 800-wide bitmap give nLeft =
	 // 240, and frameBitmap is drawn at the same corner.
	 nLeft = (gameEngine.screenWidth - tableBitmap.getWidth() )/2;
	 nTop  = (gameEngine.screenHeight - tableBitmap.getHeight())/2;
	 

	 tableBitmap.getWidth();
	 menuButtons.GetButton(0).GetWidth();
	 Utils.changePix_X(188);
	 Utils.changePix_Y(190);
	 
	 // Buttons 0 and 2 share one row, with the pair centered and a scaled gap of 30 between them;
	 // with a 1280 screen, a 300-wide button 0 and a gap of 30, the row starts at (1280 - 630) / 2
	 // = 325 and button 2 starts at 325 + 300 + 30 = 655.
	 menuButtons.SetButtonPos(0, (gameEngine.screenWidth - menuButtons.GetButton(0).GetWidth() * 2 - Utils.changePix_X(30)) / 2, Utils.changePix_Y(400));
	 
	 // Button 1 goes in the top-right corner, 30 scaled pixels in from the right edge.
	 menuButtons.SetButtonPos(1, gameEngine.screenWidth - menuButtons.GetButton(1).GetWidth() * 1 - Utils.changePix_X(30), Utils.changePix_Y(10));
	 
	 menuButtons.SetButtonPos(2, (gameEngine.screenWidth - menuButtons.GetButton(0).GetWidth() * 2 - Utils.changePix_X(30)) / 2 + menuButtons.GetButton(0).GetWidth() + Utils.changePix_X(30), Utils.changePix_Y(400));
	 
	 // Button 3 goes bottom-right and button 4 bottom-left; both sit 10 scaled pixels above the
	 // bottom edge, measured with button 4's height.
	 menuButtons.SetButtonPos(3, gameEngine.screenWidth - menuButtons.GetButton(4).GetWidth() - Utils.changePix_X(10), gameEngine.screenHeight - menuButtons.GetButton(4).GetHeight() - Utils.changePix_Y(10));
	 
	 menuButtons.SetButtonPos(4, Utils.changePix_X(5), gameEngine.screenHeight - menuButtons.GetButton(4).GetHeight() - Utils.changePix_Y(10));
	  
	 // Buttons 5 and 6 are centered horizontally, 88 scaled pixels apart below nTop, and they
	 // start hidden until button 4 is released.
	 menuButtons.SetButtonPos(5, (MelsaliaApplication.getInstance().screenWidth - menuButtons.GetButton(5).bitButton.getWidth()) / 2, nTop + Utils.changePix_Y(180));
	 
	 menuButtons.SetButtonPos(6, (MelsaliaApplication.getInstance().screenWidth - menuButtons.GetButton(5).bitButton.getWidth()) / 2, nTop + Utils.changePix_Y(268));
	 
	 menuButtons.GetButton(5).Visibled = false;
	 menuButtons.GetButton(6).Visibled = false ;
	 
	}
	 GameEngine gameEngine ;
	 public  MenuView(Context context,GameEngine screen) {
		 
		    super(context);
		    gameEngine = screen;

		    getHolder().addCallback(this);
		    this.context = context;
		    showSplash =true;
		    
		    // Runs the init task off the UI thread; until showSplash is cleared, the view paints
		    // the splash and drops touches.
		    new Thread(updateTask).start();
		}
	 Context context;
	 
	 
	 
	 /**
	  * Marks the engine as logged in and loads the saved name and password. loggingIn ends up true
	  * only when the name measures 4 to 18 units by getChineseLenth and the password has 4 to 19
	  * characters; in that case an indeterminate progress dialog is shown and MenuLoginThread
	  * starts with this view. Otherwise message 7 is posted, and missing files give empty strings
	  * that always fail the check.
	  */
	 public void joyloginddz() {
		 gameEngine.isGameLoggedIn = true;
			username =  loadname();
			password  =  loadpwd();
			gameEngine.loggingIn= false; 
 			if((getChineseLenth(username) >= 4 )  && (getChineseLenth(username) <= 18)
					&& (password.length() >= 4)    &&  (password.length() <20))
			{
				gameEngine.loggingIn= true;
				loginDialog = ProgressDialog.show(getContext(), "鬥地主", "正在連接到游戲伺服器...", true);
				new MenuLoginThread(this).start();
			} else {
				
				gameEngine.myHandler.sendEmptyMessage(7);
				
			}
		 
	 }
	  
	 /**
	  * Reads the whole private file ddzuser.txt in 1024-byte chunks and decodes it with the
	  * platform default charset; a missing file is logged and, like any read error, yields an
	  * empty string.
	  */
	 public String loadname() {
			String ret = "";
			try {
				FileInputStream in = this.getContext().openFileInput("ddzuser.txt");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				ret = out.toString();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
			return ret;

		}

		/**
		 * Follows the same read pattern as loadname but for ddzpwd.txt, and returns an empty
		 * string on any failure.
		 */
		public String loadpwd() {
			try {
				FileInputStream in = this.getContext().openFileInput("ddzpwd.txt");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				return out.toString();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
			return "";
		}

		@Override
		protected void onDetachedFromWindow() {
			Log.e("123", "menu onDetachedFromWindow");
			// After this the bitmaps are recycled and must not be drawn until initBitmap reloads
			// them.
			destroyBitmap(); 
			super.onDetachedFromWindow();
		}
		@Override
		public void onDraw( Canvas canvas) { 

		    if(canvas != null ){
		    	 
		    	canvas.drawColor(Color.BLACK);
		    	 
		         // The early return skips all menu drawing, so the buttons need not be loaded
		         // while the splash is shown.
		         if( showSplash ){
		        	 if(MelsaliaApplication.getInstance().splashBitmap != null ){
		        		  canvas.drawBitmap(MelsaliaApplication.getInstance().splashBitmap, 0 , 0 , null);		        		
		        	 }
		        	 
		        	  return ;
		         }
		         
		            canvas.drawBitmap(tableBitmap, nLeft, nTop, null);
		            canvas.drawBitmap(frameBitmap, nLeft, nTop, null);
		            
				 	Paint Paint = new Paint();
					Paint.setColor(Color.GRAY);
					Paint.setTextSize(Utils.changePix_Y(22));
					Paint.setAntiAlias(true);
					canvas.drawText("v2.8", Utils.changePix_X(740),  Utils.changePix_Y(466), Paint);
					 
		            menuButtons.Draw(canvas); 
		        
				 	 
		            // The popup is drawn last, over the menu, and buttons 5 and 6 are drawn
		            // explicitly after the popup image so they appear on top of it.
		            if (menuButtons.GetButton(5).Visibled
		            		|| menuButtons.GetButton(6).Visibled) {
						if (popupBitmap == null)
							popupBitmap = From1280(this.getResources(), R.drawable.menu_popup);

						int centerX = (MelsaliaApplication.getInstance().screenWidth - popupBitmap.getWidth()) / 2;
						int centerY = Utils.changePix_Y(100);

						canvas.drawBitmap(popupBitmap, centerX, centerY, null);

						menuButtons.GetButton(5).Draw(canvas);
						menuButtons.GetButton(6).Draw(canvas);
					}
		        	    
		        
		        
		    }

		  
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			    // Returning false while the splash is shown means the view does not take the
			    // gesture.
			    if(showSplash) 
			    	 return false;
			    
				 
			    int nMouseIndex = -1;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// While the popup is open only buttons 5 and 6 are hit-tested; otherwise the
					// whole array reports which button, if any, was pressed.
					if (!menuButtons.GetButton(5).Visibled
							&& !menuButtons.GetButton(6).Visibled) {
						nMouseIndex = menuButtons.OnClick((int) event.getX(),
								(int) event.getY());
					} else if (menuButtons.GetButton(5).OnClick(
							(int) event.getX(), (int) event.getY())) {
						nMouseIndex = 5;
					} else if (menuButtons.GetButton(6).OnClick(
							(int) event.getX(), (int) event.getY())) {
						nMouseIndex = 6;
					}

					if (nMouseIndex >= 0) {
						 bneedredraw = true;
						return true;
					} else {
						// A press that misses the popup buttons is still consumed while the popup
						// is open, so the matching release can close it.
						if (menuButtons.GetButton(5).Visibled
								|| menuButtons.GetButton(6).Visibled)
							return true;
					}
					
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					menuButtons.OnMove((int) event.getX(), (int) event.getY());	
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bneedredraw = true;
					// The release picks the button index the same way; releasing outside both
					// popup buttons while the popup is open closes it.
					if (!menuButtons.GetButton(5).Visibled
							&& !menuButtons.GetButton(6).Visibled) {	
						nMouseIndex = menuButtons.OnMouseUp((int) event.getX(),
								(int) event.getY());
					} else if (menuButtons.GetButton(5).OnMouseUp(
							(int) event.getX(), (int) event.getY())) {
						nMouseIndex = 5;
					} else if (menuButtons.GetButton(6).OnMouseUp(
							(int) event.getX(), (int) event.getY())) {
						nMouseIndex = 6;
					} else {
						menuButtons.GetButton(5).Visibled = false;
						menuButtons.GetButton(6).Visibled = false;
						 bneedredraw = true;
					}
					
					
					// Each index maps to one action: 0, 1 and 2 post messages 19, 12 and 7 to the
					// engine's handler, 3 opens a web page in a browser, 4 opens the popup, and 5
					// or 6 post 30 or 31 and close it.
					if( nMouseIndex == 0 ) {
						gameEngine.isGameLoggedIn = false;
						gameEngine.isGameLoggedIn = false;
						gameEngine.myHandler.sendEmptyMessage(19);
					} else if( nMouseIndex == 2 ) {
						gameEngine.myHandler.sendEmptyMessage(7);
					} else if( nMouseIndex == 1 ) {
						gameEngine.myHandler.sendEmptyMessage(12);
					} else if( nMouseIndex == 3 ) {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://www.gameportal.example/gamelist/?ddz"));
						context.startActivity(it);
					  
					} else if( nMouseIndex == 4 ) {
						gameEngine.isGameLoggedIn = false; 
						
						menuButtons.GetButton(5).Visibled = true;
						menuButtons.GetButton(6).Visibled = true;						
						 bneedredraw = true;
						
					} else if( nMouseIndex == 5 ) {
						
						gameEngine.myHandler.sendEmptyMessage(30);
						
						menuButtons.GetButton(5).Visibled = false;
						menuButtons.GetButton(6).Visibled = false;
						 bneedredraw = true;
					}else if( nMouseIndex == 6 ) {
						gameEngine.myHandler.sendEmptyMessage(31);
						
						menuButtons.GetButton(5).Visibled = false;
						menuButtons.GetButton(6).Visibled = false;
						 bneedredraw = true;
					}
					
					
				}

				// Reached by move events, by releases and by presses that hit nothing while the
				// popup is closed; the superclass result decides whether later events of the
				// gesture arrive.
				return super.onTouchEvent(event);
			 
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			 bneedredraw = true;
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			
			    // A new draw thread is created each time the surface appears, because the previous
			    // one was joined when the surface was destroyed.
			    drawThread = new MenuViewDrawThread(this, getHolder(),  this);
			    drawThread.setFlag(true);
			    drawThread.start();

		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			   // Stops the draw thread and waits for it, retrying the join after each interrupt,
			   // so nothing draws on the surface after this method returns.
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


}
