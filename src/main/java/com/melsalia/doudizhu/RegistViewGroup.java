/*
 * Hosts the full-screen RegistView plus three RegistEditLayout fields (kinds 1 to 3) and places
 * them with design coordinates scaled from an 800x480 layout. It checks the account, password and
 * email text, reporting the first failure as a what=103 message on the engine handler. The getters
 * hand the entered values to the registration code. The edit fields are static, so each new group
 * replaces those of the previous one.
 */
package com.melsalia.doudizhu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class RegistViewGroup extends ViewGroup {
	
	
	public int nLeft = 0;
	public int nTop = 0;
	/**
	 * Used as the width for the edit layouts when no engine is supplied.
	 */
	int screenWidth=800;
	
	GameEngine engine=null; 
	RegistView inputview=null;
	/**
	 * Static, so checkInfoInvalidate and the getters read whichever fields the most recently built
	 * group created.
	 */
	public static RegistEditLayout editText1=null;
	public static RegistEditLayout editText2=null;
	public static RegistEditLayout editText3=null;
	public RegistViewGroup(Context context,final GameEngine engine) {
		super(context);
		this.engine=engine;
		 inputview = new RegistView(context,this.engine,this);
		 nLeft = inputview.mLeft;
		 nTop = inputview.mTop;
		 if(engine!=null){
			 screenWidth = engine.screenWidth;
		 }
		 editText1=new RegistEditLayout(context,screenWidth,1);
		 editText2=new RegistEditLayout(context,screenWidth,2);
		 editText3=new RegistEditLayout(context,screenWidth,3);
		 addView(inputview);
		 addView(editText1);
		 addView(editText2);
		 addView(editText3);
	}
	public static int getChineseLenth(String str){
		int lenth=0;
		for(int i=0;i<str.length();i++){
			if (str.substring(i, i+1).matches("[\u0391-\uffe5]")) {
				lenth=lenth+2;
			}else{
				lenth=lenth+1;
			}
		}
		return lenth;
	}
	public int changePix_X(int pixOf800){
		return (engine.screenWidth * pixOf800) / 800;
	}
	public int changePix_X(int pixOf800,int width){
		return (width * pixOf800) / 800;
	}
	public int changePix_Y(int pixOf600){
		return (engine.screenHeight * pixOf600) / 480;
	}
	public int changePix_Y(int pixOf600,int height){
		return (height * pixOf600) / 480;
	}
	
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

		// Children are taken by add order: 0 is the RegistView and 1 to 3 are the edit layouts,
		// which the casts require to be ViewGroups.
		View child0 = this.getChildAt(0);
		child0.setVisibility(View.VISIBLE);
		ViewGroup child1 = (ViewGroup) this.getChildAt(1);
		child1.setVisibility(View.VISIBLE);
		ViewGroup child2 = (ViewGroup) this.getChildAt(2);
		child2.setVisibility(View.VISIBLE);
		ViewGroup child3 = (ViewGroup) this.getChildAt(3);
		child3.setVisibility(View.VISIBLE);
		
		// On a 1280x720 screen, child1 spans x 27 to 640 and y 166 to 247, e.g. 17*1280/800
		// truncates to 27 and 111*720/480 truncates to 166.
		child0.layout(0, 0, changePix_X(800),changePix_Y(480));
		child1.layout(changePix_X(17), changePix_Y(111), changePix_X(400),changePix_Y(110+55));
		child2.layout(changePix_X(17), changePix_Y(232), changePix_X(400),changePix_Y(232+52));
		child3.layout(changePix_X(17), changePix_Y(318), changePix_X(400),changePix_Y(318+57));
	}
	public boolean checkInfoInvalidate(){
		boolean bret=false;
		// Checks run in the order account, password, email and stop at the first failure, so only
		// one message is posted per call.
		String string1=editText1.getText();
		if(string1==null||"".equals(string1)){
			Message message=Message.obtain();
            message.what=103;
            message.obj="賬號未輸入";
            engine.myHandler.sendMessage(message);
			return bret;
		}else if(RegistViewGroup.getChineseLenth(string1)>18||RegistViewGroup.getChineseLenth(string1)<4){
			Message message=Message.obtain();
            message.what=103;
            message.obj="賬號長度必須為4-18位";
            engine.myHandler.sendMessage(message);
			return bret;
		}
		String string2=editText2.getText();
		String string3=editText3.getText();
		if(string2==null||"".equals(string2)){
			Message message=Message.obtain();
            message.what=103;
            message.obj="密碼未輸入！";
            engine.myHandler.sendMessage(message);
			return bret;
		}else if(string2.length()<4||string2.length()>12){
			Message message=Message.obtain();
            message.what=103;
            message.obj="密碼長度必須為4-12位";
            engine.myHandler.sendMessage(message);
			return bret;
		}		
		if(string3==null||"".equals(string3)){
			Message message=Message.obtain();
            message.what=103;
            message.obj="電子郵件未輸入";
            engine.myHandler.sendMessage(message);
			return bret;
		}else if(string3!=null&&string3.length()>0){
			// The email must contain both '@' and '.' somewhere, in any order, and be shorter than
			// 50 characters.
			if(string3.indexOf("@")==-1||string3.indexOf(".")==-1){
				Message message=Message.obtain();
	            message.what=103;
	            message.obj="請輸入正確的電子郵件";
	            engine.myHandler.sendMessage(message);
				return bret;
			}else if(string3.length()>=50){
				Message message=Message.obtain();
	            message.what=103;
	            message.obj="電子郵件地址長度請不要超過50字符";
	            engine.myHandler.sendMessage(message);
				return bret;
			}
		}
		bret=true;
		return bret;
	}
	public String getName(){
		return editText1.getText();
	}
	public String getPwd(){
		return editText2.getText();
	}
	public String getEmail(){
		// Returns "" instead of null when the email field gives no text.
		return editText3.getText()==null?"":editText3.getText();
	}
}
