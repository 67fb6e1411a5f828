/*
 * Runs a receive loop for the game engine, meant to be used as a Runnable: each recvmsg call fills
 * recvBuf, then the engine decodes game info and copies pending messages into msgBuf. msgBuf is
 * read as a record count in slot 0 followed by 129-char records, and the first char of each record
 * picks a branch. Each branch updates fields on the shared GameEngine or posts Messages to
 * myHandler. A receive length of zero or less ends the loop, after which a disconnect notice may
 * be posted and the game timer is cancelled.
 */
package com.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

import com.melsalia.utils.TLog;

/**
 * Holds only the engine reference; every value this loop reads or writes lives on that engine,
 * where other code reads it.
 */
final class SocketReceiver implements Runnable {
	final GameEngine gameEngine;

	SocketReceiver(GameEngine engine) {
		gameEngine = engine;
	}

	@Override
	public final void run() {
		TLog.v("123", "mScoketRunnable start");
		for (;;) {
			int length;
			TLog.v("1", "recvmsg start");
			// The length is added to totalRecvLength before it is checked, so a negative return
			// also lowers the running total.
			length = gameEngine.recvmsg(gameEngine.recvBuf);
			gameEngine.totalRecvLength += length;
			TLog.v("1", "recvmsg length=" + Integer.toString(gameEngine.totalRecvLength));
			if (length > 0) {
				gameEngine.hasReceivedMsg = true;
				gameEngine.netgetgameinfo(gameEngine.msgBuf);
				// getmsgbuf runs after netgetgameinfo on the same buffer, so the records read
				// below are what getmsgbuf leaves there.
				gameEngine.getmsgbuf(gameEngine.msgBuf);
				if (gameEngine.msgBuf[0] > 0) {
					char msgtmp[] = new char[129];
					// Record n starts at index n*129+1 because slot 0 holds the count; for n = 1
					// this copies msgBuf[130..258], and the second bound requires 258 <
					// msgBuf.length so a short buffer stops the loop early.
					for (int msgnum = 0; msgnum < gameEngine.msgBuf[0]
							&& (msgnum + 1) * 129 < gameEngine.msgBuf.length; msgnum++) {//msg块数

						for (int msgpos = 0; msgpos < 129; msgpos++)
							msgtmp[msgpos] = gameEngine.msgBuf[(msgnum * 129)
							+ msgpos + 1];

						Log.e("123", "msgtype=" + Integer.toString(msgtmp[0]));
						if (msgtmp[0] == 'q') {
							TLog.v("123", "获取房间列表成功。");
							char[] roomnum = new char[10];
							gameEngine.getroominfo(roomnum);
							// roomCount comes from the first char that getroominfo writes; the
							// name loop is also capped by the size of roomNames.
							gameEngine.roomCount = roomnum[0];
							for (int rn = 0; rn < gameEngine.roomCount && rn < gameEngine.roomNames.length; rn++)
								gameEngine.roomNames[rn] = gameEngine.getroomname(rn);
							gameEngine.roomListPending = false;
							gameEngine.roomInfoReady = true;
							int[] nums = new int[20];
							for(int i=0; i<20; i++)
								nums[i] = 0;
							gameEngine.getonline(nums);
							// In nums, slot 0 holds the total online count and slot i+1 holds the
							// count for room i, so no more than 19 rooms can be filled.
							gameEngine.onlineTotal = nums[0];
							for (int ron = 0; ron < gameEngine.roomCount && ron < gameEngine.roomOnline.length
									&& ron + 1 < nums.length; ron++)
								gameEngine.roomOnline[ron] = nums[ron + 1];
						} else if (msgtmp[0] == 'n' || msgtmp[0] == 'o') {
							// 'n' and 'o' refresh only the online counts, using the roomCount
							// stored by the last 'q' record.
							int[] nums = new int[20];
							for(int i=0; i<20; i++)
								nums[i] = 0;
							gameEngine.getonline(nums);
							gameEngine.onlineTotal = nums[0];
							for (int i = 0; i < gameEngine.roomCount && i < gameEngine.roomOnline.length
									&& i + 1 < nums.length; i++)
								gameEngine.roomOnline[i] = nums[i + 1];
						} else if (msgtmp[0] == 'f') {
							gameEngine.loginReplied = true;
							gameEngine.loggedIn = true;
							// Login data sits at fixed offsets: days at 107, seven prize amounts
							// at 108 to 114 scaled by 100 (a char of 5 gives 500), and flags at
							// 115.
							gameEngine.loginDays = msgtmp[107];

							for (int i = 0; i < 7; i++) {
								gameEngine.nPrize[i] = msgtmp[i + 108] * 100;
							}

							gameEngine.prizeInfoReady = true;
							gameEngine.prizeFlags = msgtmp[115]; // 1 while today's prize is unclaimed
							Log.v("123", "登录成功了" + Integer.toString(gameEngine.loginDays));
							gameEngine.myHandler.sendEmptyMessage(15);

							gameEngine.tablesReady = true;// 跳出引擎循环等候界面
						} else if (msgtmp[0] == 'w') {
							Log.e("123",
									"119type=" + Integer.toString(msgtmp[1]));
							// The text chosen from msgtmp[1] is replaced by getmessage() before it
							// is posted, so the engine's string is what reaches the handler under
							// what 103.
							gameEngine.loginState = 2;
							gameEngine.loginReplied = true;
							if (msgtmp[1] == 0x01) {
								gameEngine.msgText = "已经登录的账号。";
							} else if (msgtmp[1] == 0x02) {
								gameEngine.msgText = "连接数据库服务器失败,请稍后登陆。";
							}else{
								gameEngine.msgText = "用户名或者密码错误。";
							}

							gameEngine.msgText = gameEngine.getmessage();
							Message m6 = Message.obtain();
							m6.what = 103;
							m6.obj = gameEngine.msgText;
							gameEngine.myHandler.sendMessage(m6);
							// Message 7 is sent in addition to the text only when
							// notifyLoginFailure is set.
							if (gameEngine.notifyLoginFailure) {
								Log.e("123", "777");
								gameEngine.myHandler.sendEmptyMessage(7);
							}
						}else if (msgtmp[0] == 'v'){	//新版本更新公告
							TLog.v("123","118 type="+Integer.toString(msgtmp[1]));
							if(msgtmp[1] == 0x01){
								// updateType is 1 only when msgtmp[1] is 1; any other value gives
								// 2.
								gameEngine.updateType=1;
							}else{
								gameEngine.updateType=2;
							}
							
							// Copies chars 2 to 121 of the record and turns each zero char into a
							// space, so updateMessage must hold at least 120 chars.
							for(int n=0;n<120;n++){
									if(msgtmp[n+2] != 0){
										gameEngine.updateMessage[n]=msgtmp[n+2];
									}else{
										gameEngine.updateMessage[n]=' ';
									}
								
							}
							TLog.v("123","update msg ="+String.valueOf(msgtmp));
							gameEngine.myHandler.sendEmptyMessage(104);
							
						} else if (msgtmp[0] == 0x02) {// 出牌，刷新游戏状态

							if (gameEngine.cardGame != null) {
								try {
									// The turn is read before GetGameStatus and GetNetGameInfo
									// run, so the sound and pass checks use the value held before
									// those refreshes.
									int turn = gameEngine.cardGame.m_nWhoIsOnTurn;
									gameEngine.cardGame.GetGameStatus();
									gameEngine.cardGame.GetNetGameInfo();

									gameEngine.cardGame.PlaySound(turn);

									if (!gameEngine.cardGame
											.getPlayerPass(turn)) {
										// 如果是板子，或者火箭，播放动画
										if (gameEngine.cardGame.cardType == 10
												|| gameEngine.cardGame.cardType == 9) {
											gameEngine.m_nAniType = 3;
											gameEngine.m_nAniIdx = 0;
											gameEngine.m_bDrawAni = true;
										}
									
										// 如果是顺子，播放动画
										if (gameEngine.cardGame.cardType == 7) {
											gameEngine.m_nAniType = 2;
											gameEngine.m_nAniIdx = 0;
											gameEngine.m_bDrawAni = true;
										}
										
										// 如果出了连对，或者飞机
										if (gameEngine.cardGame.cardType == 11
												|| gameEngine.cardGame.cardType == 12) {
											CPlayerCard playerCard = gameEngine.cardGame
													.getPlayerCard(turn);
											if (!playerCard.Pass) {
												
												gameEngine.m_nAniType = 1;
												gameEngine.m_nAniIdx = 0;
												gameEngine.m_bDrawAni = true;

											}
										}
									}

								} catch (Exception e) {
									// Exceptions are printed and dropped, so a failure while
									// refreshing the game does not end the receive loop.
									e.printStackTrace();
								}
							}
						} else if (msgtmp[0] == 10) {
							if (gameEngine.cardGame != null) {
								try {
									if (gameEngine.soundOn) { //声音总开关
										gameEngine.cardGame.GetGameStatus();
										// Sound 2 plays when the player's current score is above
										// zero, otherwise sound 3; nothing plays when sound is
										// off.
										if (gameEngine.cardGame.SPlayer.CurrScore > 0) {
											MelsaliaApplication.getInstance().soundPool.play(2);
										} else {
											MelsaliaApplication.getInstance().soundPool.play(3);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
						} else if (msgtmp[0] == 5){
							int playernum=msgtmp[1];
							// The seat in msgtmp[1] counts from 1 and is shifted to 0..2; any
							// other seat is ignored, and only talk types 1 to 4 start the
							// five-unit timer.
							playernum--;
							TLog.v("123","shuohua"+Integer.toString(playernum)+" "+Integer.toString(msgtmp[2]));
							if(playernum>=0 && playernum <=2){
								gameEngine.talkType[playernum]=msgtmp[2];
								if(gameEngine.talkType[playernum]>0 && gameEngine.talkType[playernum]<5  ){
									gameEngine.talkTimer[playernum]=5;
								}
							}
						}else if (msgtmp[0] == 7) {
							gameEngine.seatPending = false;
							gameEngine.gameStarted = true;
							// When a game view already exists only its loaded flag is reset;
							// otherwise message 2 is posted.
							if (gameEngine.cardGame != null) {
								gameEngine.cardGame.viewLoaded = false; //未加载预留界面
							} else {
								gameEngine.myHandler.sendEmptyMessage(2);// 跳转到游戏界面
							}

						} else if (msgtmp[0] == 9) {
							TLog.v("123", "msgbuf[0]=9");
							gameEngine.player1.Name = gameEngine.getplayername(0);
							gameEngine.player2.Name = gameEngine.getplayername(1);
							gameEngine.player3.Name = gameEngine.getplayername(2);
							TLog.v("123", "msgbuf[0]=9 ok");
						} else if (msgtmp[0] == 12) {
							gameEngine.seatPending = false;
							gameEngine.gameStarted = true;

							TLog.v("123", "msgbuf[0]==12 start");
							gameEngine.myHandler.sendEmptyMessage(2);//跳转到游戏界面			
							TLog.v("123", "msgbuf[0]==12 ok");

						} else if (msgtmp[0] == 'p') {
							// Tables are marked ready only when char 1 is 0 and char 3 is 1, but
							// tableListPending is cleared for every 'p' record.
							if (msgtmp[1] == 0 && msgtmp[3] == 1) {
								TLog.v("123", "获取房间桌子成功。");
								gameEngine.tablesReady = true;// 加入房间成功
								gameEngine.roomInfoReady = true;
							}
							Log.v("123", "获取房间桌子。");
							gameEngine.tableListPending = false;
						} else if (msgtmp[0] == 'u') {
							gameEngine.seatPending = false;
							gameEngine.msgText = "你的游戏币不足！";
							Message m2 = Message.obtain();
							m2.what = 103;
							m2.obj = gameEngine.msgText;
							gameEngine.myHandler.sendMessage(m2);
						} else if (msgtmp[0] == 'g') {
							gameEngine.seatPending = false;
							if (msgtmp[1] == 1) {
								gameEngine.msgText = "由于你长时间没有开始，服务器请你离开本桌游戏";
							} else if (msgtmp[1] == 0x02) {
								gameEngine.msgText = "由于你的数据不符合设置,有玩家不想与你一起游戏,请选择其他桌就座";
							} else if (msgtmp[1] == 0x03) {
								gameEngine.msgText = "该游戏桌现在有你不想与其游戏的玩家,如果你想与他们一起游戏,请改变你的设置";
							} else if (msgtmp[1] == 0x04) {
								gameEngine.msgText = "有玩家请你离开，成为超级玩家将不受此限制";
							} else if (msgtmp[1] == 0x05) {
								gameEngine.msgText = "你已经在游戏中";
							}else{
								gameEngine.msgText = "坐下游戏失败";
							}
							// As in the login failure branch, the posted text is the getmessage()
							// result, and message 4 follows only when exitOnSitFailure is set.
							gameEngine.msgText = gameEngine.getmessage();
							Message m1 = Message.obtain();
							m1.what = 103;
							m1.obj = gameEngine.msgText;
							gameEngine.myHandler.sendMessage(m1);
							if(gameEngine.exitOnSitFailure){
								gameEngine.myHandler.sendEmptyMessage(4);
							}
						} else if (msgtmp[0] == 'd') {
							gameEngine.msgText = gameEngine.getmessage();
							Message m9 = Message.obtain();
							m9.what = 103;
							m9.obj = gameEngine.msgText;
							gameEngine.myHandler.sendMessage(m9);
						} else if (msgtmp[0] == 4) {
							if (msgtmp[2] == 0) {
							}
						} else if (msgtmp[0] == 1) {
							// Types 1 and 3 both play sound 1 when sound is on.
							TLog.e("sound_test", "msgbuf[o]==1 了哈");
							if(gameEngine.soundOn)
								MelsaliaApplication.getInstance().soundPool.play(1);
						} else if (msgtmp[0] == 3) {
							TLog.e("sound_test", "msgbuf[3]==1 了哈");
							if(gameEngine.soundOn)
								MelsaliaApplication.getInstance().soundPool.play(1);
						} else if(msgtmp[0] == 11){
							gameEngine.msgText = "有玩家逃跑，请重新开始游戏。";
							Message m9 = Message.obtain();
							m9.what = 103;
							m9.obj = gameEngine.msgText;
							gameEngine.myHandler.sendMessage(m9);
						} else if(msgtmp[0] == 13){
							// Sound 8 depends on soundOn, but animation 4 starts whenever chars 4
							// and 6 are both 1.
							if(msgtmp[4] ==1 && msgtmp[6] == 1){	//有人春天
								if(gameEngine.soundOn)
									MelsaliaApplication.getInstance().soundPool.play(8);	
								gameEngine.m_nAniType = 4;
								gameEngine.m_nAniIdx = 0;
								gameEngine.m_bDrawAni = true;
							}
						} else if(msgtmp[0] == 14 || msgtmp[0] == 15){
							// Only the first three task values are copied; type 15 also stores
							// char 9 in nShouChong.
							int taskarray[]= new int[5];
							gameEngine.gettask(taskarray);
							gameEngine.taskValue0=taskarray[0];
							gameEngine.taskValue1=taskarray[1];	
							gameEngine.taskValue2=taskarray[2];	
							if(msgtmp[0] == 15){				
								gameEngine.nShouChong = msgtmp[9];		
							}

						} else if(msgtmp[0] == 126){//126 领取礼包成功
							Log.v("123","getprize result。");
							int maxNum=0;
							// The next-day amount is nPrize[loginDays], with 7 or more days capped
							// at index 6; for loginDays 3 this shows nPrize[3].
							if(gameEngine.loginDays>=7){
								maxNum = gameEngine.nPrize[6];
							}else{
								maxNum = gameEngine.nPrize[gameEngine.loginDays];
							}
							gameEngine.msgText = "您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取"+Integer.toString(maxNum)+"游戏币奖励!";
							Message m = Message.obtain();
							m.what = 103;
							m.obj = gameEngine.msgText;
							gameEngine.myHandler.sendMessage(m);
							gameEngine.prizeFlags = 0;
							gameEngine.loginDays=0;
						}
					}
				}
				TLog.v("1", "recvmsg end");
			} else {
				// A receive length of zero or less is the only way out of the loop.
				break;
			}
		}
		// The disconnect notice and message 1 are sent only if the engine was both connected and
		// logged in.
		if (gameEngine.isConnected && gameEngine.loggedIn) {
			gameEngine.msgText = "与游戏服务器连接断开。";
			Message m7 = Message.obtain();
			m7.what = 103;
			m7.obj = gameEngine.msgText;
			gameEngine.myHandler.sendMessage(m7);
			gameEngine.myHandler.sendEmptyMessage(1);
		}
		// The timer is cancelled once the loop has ended, whether or not the notice was sent.
		gameEngine.gameTimer.cancel();
	}
}
