/*
 * Receive loop for the game connection. Each pass reads into recvBuf through engine.ddzrecvmsg,
 * and a result of 0 or less ends the loop. Otherwise it refreshes the game info, loads the pending
 * messages into msgBuf and walks them one 129-char record at a time. The first char of each record
 * picks a branch that updates engine fields, plays sounds, starts animations or posts handler
 * messages. Every code-103 message here carries msgText as its object. After the loop a disconnect
 * notice may be posted, and engine.ddzTimer is cancelled.
 */
package com.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

import com.melsalia.utils.TLog;

final class SocketReceiver2
  implements Runnable
{
  final GameEngine engine;

  SocketReceiver2(GameEngine gameengine)
  {
    engine = gameengine;
  }

  public final void run()
  {
	TLog.v("123", "mScoketRunnable start");
    // One buffer is reused for every record and overwritten on each copy, so nothing read from it
    // carries over to the next record.
    char[] refreshcontent = new char[129];
    while (true)
    {
    	TLog.v("1", "recvmsg start");
      int i = engine.ddzrecvmsg(engine.recvBuf);
      // This break is the only way out of the loop: any result of 0 or less ends it.
      if (i <= 0)
        break;
      // Both calls below take msgBuf; the record loop reads it only after ddzgetmsgbuf has run.
      engine.hasReceivedMsg = true;
      engine.ddznetgetgameinfo(engine.msgBuf);
      engine.ddzgetmsgbuf(engine.msgBuf);
      // msgBuf[0] holds the message count, followed by 129-char messages
      if (engine.msgBuf[0] > 0)
      {
        i = 0;
        // The second test stops at msgBuf's end even if the count claims more: with a length of 1
        // + 3*129 = 388 and a count of 5, only records 0 to 2 are read.
        while (i < engine.msgBuf[0] && 1 + (i + 1) * 129 <= engine.msgBuf.length)
        {
          for (int j = 0; j < 129; j++){
            // Record i starts at offset 1 + i*129, so record 1 is copied from msgBuf[130] through
            // msgBuf[258].
            refreshcontent[j] = engine.msgBuf[1 + i * 129 + j];
          }
          // Room list reply: takes the room count from ddzgetroominfo, fetches one name per room,
          // clears roomListPending, sets roomInfoReady, then fills the online counts.
          if (refreshcontent[0] == 'q')
          {
            TLog.v("123", "获取房间列表成功。");
            char[] room = new char[10];
            engine.ddzgetroominfo(room);
            // room[0] is used as the count; names past roomNames.length are skipped instead of
            // written out of bounds.
            engine.roomCount = room[0];
            for (int j = 0; j < engine.roomCount && j < engine.roomNames.length; j++){
              engine.roomNames[j] = engine.ddzgetroomname(j);
            }
            engine.roomListPending = false;
            engine.roomInfoReady = true;
            int[] tmp = new int[20];
            for (int j = 0; j < 20; j++){
              tmp[j] = 0;
            }
            engine.ddzgetonline(tmp);
            // tmp[0] is the total and tmp[j+1] is room j's count; with roomCount 3, tmp[1..3] go
            // to roomOnline[0..2], and since tmp has 20 slots at most 19 rooms get a count.
            engine.onlineTotal = tmp[0];
            for (int j = 0; j < engine.roomCount && j + 1 < tmp.length && j < engine.roomOnline.length; j++){
              engine.roomOnline[j] = tmp[j + 1];
            }
          }
          // This is a new if, not part of the chain above, so a 'q' record also reaches the else
          // branch below, where none of its cases match.
          if ((refreshcontent[0] == 'n') || (refreshcontent[0] == 'o'))
          {
            // The same online-count refresh as the room list reply, without touching room names or
            // the ready flags.
            int[] tmp = new int[20];
            for (int j = 0; j < 20; j++){
              tmp[j] = 0;
            }
            engine.ddzgetonline(tmp);
            engine.onlineTotal = tmp[0];
            for (int j = 0; j < engine.roomCount && j + 1 < tmp.length && j < engine.roomOnline.length; j++){
              engine.roomOnline[j] = tmp[j + 1];
            }
          }
          else
          {
            // Login success: sets loggedIn and loginReplied, takes loginDays from char 107 and
            // seven prize amounts from chars 108 to 114, each times 100, so a char value of 5
            // gives 500.
            if (refreshcontent[0] == 'f')
            {
              engine.loggedIn = true;
              engine.loginReplied = true;
              engine.loginDays = refreshcontent[107];
              for (int j = 0; j < 7; j++){
            	  engine.nPrize[j] = 100 * refreshcontent[108 + j];
              }
              engine.prizeInfoReady = true;
              engine.prizeFlags = refreshcontent[115]; // 1 while today's prize is unclaimed
              Log.e("123", "登录成功了" + Integer.toString(engine.loginDays));
              engine.myHandler.sendEmptyMessage(15);
              engine.tablesReady = true;
            }
            // Login refusal: marks the reply received, sets loginStatus to 2 and posts msgText,
            // which is finally taken from ddzgetmessage; code 7 follows only when
            // notifyLoginFailure is set.
            if (refreshcontent[0] == 'w')
            {
              engine.loginReplied = true;
              Log.e("123", "119type=" + Integer.toString(refreshcontent[1]));
              engine.loginStatus = 2;
              if (refreshcontent[1] == 1)
              {
                engine.msgText = "已经登录的账号。";
              }
              else if (refreshcontent[1] == 2)
              {
            	  engine.msgText = "连接数据库服务器失败,请稍后登陆。";
              }
              else
              {
            	  engine.msgText = "用户名或者密码错误。";
              }
              engine.msgText = engine.ddzgetmessage();
              Message xyz = Message.obtain();
              xyz.what = 103;
              xyz.obj = engine.msgText;
              engine.myHandler.sendMessage(xyz);
              if (engine.notifyLoginFailure){
            	  Log.e("123", "777");
                engine.myHandler.sendEmptyMessage(7);
              }
            }
            else if (refreshcontent[0] == 'v')
            {
            }
            else
            {
            
              // Turn update: the index in m_nWhoIsOnTurn is saved before GetGameStatus and
              // GetNetGameInfo run, and that saved index is the one passed to PlaySound,
              // getPlayerPass and WhoToPlayer.
              if (refreshcontent[0] == '\002')
              {
                if (engine.gameView != null){
                  try
                  {
                    int i4 = engine.gameView.m_nWhoIsOnTurn;
                    engine.gameView.GetGameStatus();
                    engine.gameView.GetNetGameInfo();
                    engine.gameView.PlaySound(i4);
                    if (!engine.gameView.getPlayerPass(i4))
                    {
                      // When that player did not pass, CurrType picks the animation: 9 or 10 gives
                      // type 3, 7 gives type 2, and 11 or 12 gives type 1 only if
                      // WhoToPlayer(i4).Pass is false; each case resets m_nAniIdx to 0 and sets
                      // m_bDrawAni.
                      if ((engine.gameView.CurrType == 10) || (engine.gameView.CurrType == 9))
                      {
                        engine.m_nAniType = 3;
                        engine.m_nAniIdx = 0;
                        engine.m_bDrawAni = true;
                      }
                      if (engine.gameView.CurrType == 7)
                      {
                        engine.m_nAniType = 2;
                        engine.m_nAniIdx = 0;
                        engine.m_bDrawAni = true;
                      }
                      if ((engine.gameView.CurrType == 11) || (engine.gameView.CurrType == 12))
                      {
                        if (!engine.gameView.WhoToPlayer(i4).Pass)
                        {
                          engine.m_nAniType = 1;
                          engine.m_nAniIdx = 0;
                          engine.m_bDrawAni = true;
                        }
                      }
                    }
                  }
                  catch (Exception e)
                  {
                    // An exception from any of the view calls is printed and only this record is
                    // skipped; the receive loop goes on.
                    e.printStackTrace();
                  }
                }
              }
              else if (refreshcontent[0] == '\n')
              {
                if (engine.gameView != null){
                  try
                  {
                    // With sound on, GetGameStatus runs first, then sound 2 plays if
                    // SPlayer.CurrScore is above 0 and sound 3 plays otherwise.
                    if (engine.soundOn)
                    {
                      engine.gameView.GetGameStatus();
                      if (engine.gameView.SPlayer.CurrScore > 0){
                        MelsaliaApplication.getInstance().soundPool.play(2);
                      }
                      else{
                        MelsaliaApplication.getInstance().soundPool.play(3);
                      }
                    }
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
              }
              else if (refreshcontent[0] == '\005')
              {
                // Char 1 is a 1-based seat number, so seat 1 maps to index 0; values outside 1 to
                // 3 are ignored.
                int i1 = refreshcontent[1] - 1;
                TLog.v("123", "shuohua" + Integer.toString(i1) + " " + Integer.toString(refreshcontent[2]));
                if ((i1 >= 0) && (i1 <= 2))
                {
                  engine.talkType[i1] = refreshcontent[2];
                  // Types 2 and 4 are swapped, so a received 2 is stored as 4; any stored type
                  // from 1 to 4 sets talkTimer to 5.
                  if (engine.talkType[i1] == 2){
                	  engine.talkType[i1] = 4;
                  }
                  else if (engine.talkType[i1] == 4){
                	  engine.talkType[i1] = 2;
                  }
                  if ((engine.talkType[i1] > 0) && (engine.talkType[i1] <= 4)){
                    engine.talkTimer[i1] = 5;
                  }
                }
              }
              else if (refreshcontent[0] == '\007')
              {
                // Game start: clears seatPending, sets gameStarted and clears m_bDdzReplay; an
                // existing gameView just stops waiting, otherwise code 13 is posted once, with
                // inGameView guarding against a repeat.
                engine.seatPending = false;
                engine.gameStarted = true;
                engine.m_bDdzReplay = false;
                if (engine.gameView != null){
                	engine.gameView.waitingNextGame = false;
                }
                else if (!engine.inGameView){
                	engine.inGameView = true;
                	engine.myHandler.sendEmptyMessage(13);
                }
              }
              else if (refreshcontent[0] == '\t')
              {
                TLog.v("123", "msgbuf[0]=9");
                engine.playerNames[0] = engine.ddzgetplayername(0);
                engine.playerNames[1] = engine.ddzgetplayername(1);
                engine.playerNames[2] = engine.ddzgetplayername(2);
                TLog.v("123", "msgbuf[0]=9 ok");
              }
              else if (refreshcontent[0] == '\f')
              {
                // Like the start record above, but sets m_bDdzReplay and does not touch an
                // existing gameView.
                engine.seatPending = false;
                engine.gameStarted = true;
                engine.m_bDdzReplay = true;
                if (!engine.inGameView){
                	engine.inGameView = true;
                	engine.myHandler.sendEmptyMessage(13);
                }
              }
              else if (refreshcontent[0] == 'p')
              {
                // Tables are marked ready only when char 1 is 0 and char 3 is 1, but
                // tableListPending is cleared for every 'p' record.
                if ((refreshcontent[1] == 0) && (refreshcontent[3] == 1))
                {
                  TLog.v("123", "获取房间桌子成功。");
                  engine.tablesReady = true;
                  engine.roomInfoReady = true;
                }
                Log.v("123", "获取房间桌子。");
                engine.tableListPending = false;
              }
              else if (refreshcontent[0] == 'u')
              {
                // Not enough game coins: clears seatPending, posts the text, and posts code 15
                // only while inGameView is set.
                engine.seatPending = false;
                engine.msgText = "你的游戏币不足！";
                Message xyz = Message.obtain();
                xyz.what = 103;
                xyz.obj = engine.msgText;
                engine.myHandler.sendMessage(xyz);
                if (engine.inGameView){
                  engine.myHandler.sendEmptyMessage(15);
                }
              }
              else if (refreshcontent[0] == 'g')
              {
                // Seat refusal: char 1 picks a text for reasons 1 to 5, msgText is then replaced
                // by ddzgetmessage before posting, and code 15 follows while inGameView is set.
                engine.seatPending = false;
                if (refreshcontent[1] == 1){
                	engine.msgText = "由于你长时间没有开始，服务器请你离开本桌游戏";
                }
                else if (refreshcontent[1] == 2){
                	engine.msgText = "由于你的数据不符合设置,有玩家不想与你一起游戏,请选择其他桌就座";
                }
                else if (refreshcontent[1] == 3){
                	engine.msgText = "该游戏桌现在有你不想与其游戏的玩家,如果你想与他们一起游戏,请改变你的设置";
                }
                else if (refreshcontent[1] == 4){
                	engine.msgText = "有玩家请你离开，成为超级玩家将不受此限制";
                }
                else if (refreshcontent[1] == 5){
                	engine.msgText = "你已经在游戏中";
                }
                else{
                	engine.msgText = "坐下游戏失败";
                }
                engine.msgText = engine.ddzgetmessage();
                Message xyz = Message.obtain();
                xyz.what = 103;
                xyz.obj = engine.msgText;
                engine.myHandler.sendMessage(xyz);
                if (engine.inGameView){
                	engine.myHandler.sendEmptyMessage(15);
                }
              }
              else if (refreshcontent[0] == 'd')
              {
            	  // Posts the text from ddzgetmessage unchanged.
            	  engine.msgText = engine.ddzgetmessage();
                Message xyz = Message.obtain();
                xyz.what = 103;
                xyz.obj = engine.msgText;
                engine.myHandler.sendMessage(xyz);
              }
              else if (refreshcontent[0] == '\004')
              {
                if (refreshcontent[2] == '\0') ;
              }
              else if (refreshcontent[0] == '\001')
              {
                // Records whose first char is 1 and those whose first char is 3 both play sound 1,
                // and only when sound is on.
                TLog.e("sound_test", "msgbuf[o]==1 了哈");
                if (engine.soundOn){
                  MelsaliaApplication.getInstance().soundPool.play(1);
                }
              }
              else if (refreshcontent[0] == '\003')
              {
                TLog.e("sound_test", "msgbuf[3]==1 了哈");
                if (engine.soundOn){
                  MelsaliaApplication.getInstance().soundPool.play(1);
                }
              }
              else if (refreshcontent[0] == '\013')
              {
            	  // Posts a fixed notice and changes no game state.
            	  engine.msgText = "有玩家逃跑，请重新开始游戏。";
                Message xyz = Message.obtain();
                xyz.what = 103;
                xyz.obj = engine.msgText;
                engine.myHandler.sendMessage(xyz);
              }
              else
              {
                if (refreshcontent[0] == '\r')
                {
                  // Sound 8 and animation type 4 happen only when chars 4 and 6 are both 1.
                  if ((refreshcontent[4] == '\001') && (refreshcontent[6] == '\001'))
                  {
                    if (engine.soundOn){
                      MelsaliaApplication.getInstance().soundPool.play(8);
                    }
                    engine.m_nAniType = 4;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                  }
                }
                else if ((refreshcontent[0] == '\016') || (refreshcontent[0] == '\017'))
                {
                  // ddzgettask fills the counts, and the first three go to taskValue0 to
                  // taskValue2; for a record whose first char is 15, char 9 also sets nShouChong.
                  int[] cnt = new int[5];
                  engine.ddzgettask(cnt);
                  engine.taskValue0 = cnt[0];
                  engine.taskValue1 = cnt[1];
                  engine.taskValue2 = cnt[2];
                  if (refreshcontent[0] == '\017'){
                	  engine.nShouChong = refreshcontent[9];
                  }
                }
                else if (refreshcontent[0] == '}')
                {
                  engine.myid = engine.ddzgetmyid();
                  engine.mysex = engine.ddzgetmysex();
                  Log.e("123", "chinamj myid=" + engine.myid);
                }
                else if (refreshcontent[0] == '~')
                {
                  Log.v("123", "getprize result。");
                  int j;
                  // The amount in the text is nPrize[loginDays] for fewer than 7 days and
                  // nPrize[6] from 7 on, so loginDays 2 uses nPrize[2] and loginDays 9 uses
                  // nPrize[6].
                  if (engine.loginDays >= 7){
                    j = engine.nPrize[6];
                  }
                  else{
                    j = engine.nPrize[engine.loginDays];
                  }
                  engine.msgText = ("您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取" + Integer.toString(j) + "游戏币奖励!");
                  Message xyz = Message.obtain();
                  xyz.what = (103);
                  xyz.obj = (engine.msgText);
                  engine.myHandler.sendMessage(xyz);
                  // Both are zeroed only after the text is built, because the amount above is read
                  // using loginDays.
                  engine.prizeFlags = 0;
                  engine.loginDays = 0;
                }
              }
            }
          }
          // Every branch above ends here, so each record is handled once and the loop moves on to
          // the next.
          i++;
        }
      }
      TLog.v("1", "recvmsg end");
    }

    // The disconnect notice is posted only when connected, logged in and m_nMelsaLia is 3.
    if (engine.isConnected)
    {
      if (engine.loggedIn && engine.m_nMelsaLia == 3)
      {
    	engine.msgText = "与游戏服务器连接断开。";
        Message xyz = Message.obtain();
        xyz.what = 103;
        xyz.obj = engine.msgText;
        engine.myHandler.sendMessage(xyz);
        engine.myHandler.sendEmptyMessage(1);
      }
    }
    // The timer is cancelled whether or not the disconnect notice was posted.
    engine.ddzTimer.cancel();
  }
}
