/*
 * Holds the state for the doudizhu card game in offline and online play, and bridges to two native
 * libraries through the declared native methods. ConnectGameSvr opens a socket, sends a 12-char
 * opening packet and starts a receive thread; GetMessage cuts the received chars into fixed
 * packetSize packets and carries any incomplete tail over to the next call. LoginDdzGame and
 * LoginGame log in through native code, then start a receiver thread and a one-second Timer task,
 * and OnDdzTimer and OnTimer1 run the matching tick work. The login name and password are written
 * to private files, which startNetGame reads back into its login dialog. Many fields are shared
 * flags that the receivers, the timers and the screens read and write.
 */
package com.melsalia.doudizhu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melsalia.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Timer;

public class GameEngine {
	static {
		// Both libraries load when the class initialises, before any native method can be called;
		// a missing library fails class loading with UnsatisfiedLinkError.
		System.loadLibrary("ddzjni");
		System.loadLibrary("cdddzjni");
	}

	/**
	 * Its first three values are written, cast to char, into the save buffer by save() and
	 * ddzsave().
	 */
	public int[] nIdx;
	/**
	 * The constructor fills indexes 0 to 6; indexes 7 to 9 stay 0.
	 */
	public int[] nPrize;
	char[] largeBuffer;
	char[] smallBuffer;
	Thread receiveThread = null;
	/**
	 * Count of chars held in partialBuffer from the last GetMessage call; it is always below
	 * packetSize, because it is set from a remainder.
	 */
	int partialLength = 0;
	char[] partialBuffer;
	String roomNames[];
	String botNames[];
	public int myid = 0;
	OwnerPlayer player1, player2, player3;
	boolean seatOccupied[];
	public int mysex = 0;
	int[] intBuffer;
	char[] messageText;
	String labels[];
	/**
	 * Ten counters, reset to zero at the start of each login.
	 */
	int[] loginCounts;
	/**
	 * GetMessage sends it what 102 and QuickReg sends it what 103 with the error text as obj.
	 */
	public Handler myHandler;
	int startYear;
	String menuTitles[];
	/**
	 * While true, HavePrize returns false.
	 */
	boolean hasClaimed = false;
	Timer ddzTimer;

	/**
	 * The 3000 ms connect timeout bounds the wait. The buffers are sized from packetSize here, so
	 * packetSize must be set before this runs. The receive thread starts only when no IOException
	 * occurred.
	 */
	public void ConnectGameSvr() {
		int v_retcon;
		try {
			v_retcon = 1;
			socket = new Socket();
			InetSocketAddress v_socketaddress = new InetSocketAddress("gameserver.example",
					8001);
			socket.connect(v_socketaddress, 3000);
			// One extra packet of room lets a carried tail (under packetSize) plus a read of up to
			// 8192 chars fit in recvBuffer inside GetMessage.
			recvBuffer = new char[8192 + packetSize];
			sendBuffer = new char[8192 + packetSize];
			partialBuffer = new char[packetSize];
			messageText = new char[120];
			// The reader decodes GBK, so every char the receive side gets is a decoded character
			// and not a raw byte.
			reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "gbk"));
			// Auto-flush on a PrintWriter fires only for println, printf and format, so the write
			// below needs its own flush.
			writer = new PrintWriter(socket.getOutputStream(), true);
			char[] v_send = new char[12];
			int v_i;
			for (v_i = 0; v_i < 12; v_i++) {
				v_send[v_i] = 0;
			}
			v_send[1] = 0;
			v_send[2] = 22;
			v_send[3] = 0;
			v_send[10] = 3;
			String v_sendstr = String.valueOf(v_send);
			writer.write(v_send, 0, 12);
			writer.flush();
			// From here on, noDataMessage holds the 12 opening chars rather than its default text.
			noDataMessage = v_sendstr;
		} catch (IOException e) {
			TLog.v("123", "socket异常了");
			// socket is never null here, because new Socket() does not throw; closing it frees the
			// half-open connection.
			v_retcon = 0;
			try {
				socket.close();
			} catch (IOException e2) {
			}
		}
		if (v_retcon != 0) {
			TLog.v("123", "连接上了");
			receiveThread = new Thread(receiveLoopRunnable);
			receiveThread.start();
		}
	}

	/**
	 * Needs ConnectGameSvr to have run first, since it fills recvBuffer, partialBuffer and
	 * messageText. Example with packetSize 129: partialLength 10 and v_len 300 give 310 chars; 310
	 * % 129 = 52 chars from index 258 are kept, and 310 / 129 = 2 whole packets are dispatched.
	 */
	public void GetMessage(char[] v_recv, int v_len) {
		int v_i, v_j;
		// An empty read returns early and leaves the carried tail as it is.
		if (v_len == 0) {
			return;
		}
		for (v_i = 0; v_i < partialLength; v_i++) {
			// The carried tail goes first, so a packet split across two reads is rebuilt in order.
			recvBuffer[v_i] = partialBuffer[v_i];
		}
		for (v_i = 0; v_i < v_len; v_i++) {
			recvBuffer[partialLength + v_i] = v_recv[v_i];
		}
		v_len = v_len + partialLength;
		// keep the incomplete tail packet for the next call
		if (v_len % packetSize != 0) {
			partialLength = (int) (v_len % packetSize);
			for (v_j = 0; v_j < v_len % packetSize; v_j++) {
				partialBuffer[v_j] = recvBuffer[((int) (v_len / packetSize))
						* packetSize + v_j];
			}
		}
		else {
			partialLength = 0;
		}
		for (v_j = 0; v_j < v_len / packetSize; v_j++) {
			char[] v_recv1 = new char[packetSize];
			for (v_i = 0; v_i < packetSize; v_i++) {
				v_recv1[v_i] = recvBuffer[packetSize * v_j + v_i];
			}
			TLog.v("123", Integer.toString(v_recv1[0]));
			// The first char of a packet selects its kind; kinds other than 1 and 2 are passed
			// over.
			switch (v_recv1[0]) {
			case 1: // 消息
				// Chars 1 to 120 are copied, and each zero becomes a space, so the text always has
				// its full 120 chars.
				for (int i = 0; i < 120; i++) {
					if (v_recv1[i + 1] != 0) {
						messageText[i] = (char) v_recv1[i + 1];
					} else {
						messageText[i] = ' ';
					}
				}
				// The screen side is told by what code 102 and reads messageText itself, so a
				// later packet of kind 1 can overwrite the text first.
				myHandler.sendEmptyMessage(102); // 发消息到主线程
				break;
			case 2: // 游戏服务器编号
				serverCode = v_recv1[1];
				break;
			} // switch
		} // for
	}

	/**
	 * Returns false at once when myCoins is over 99, after a claim, or when prizeStage is 5 or
	 * more. Stage 0 pays as soon as isPrizeReady is set; later stages wait 600 s from startTime
	 * (ms). Example: startTime 250 s ago gives remainingSeconds 350 and false. Calling it also
	 * updates remainingSeconds.
	 */
	public boolean HavePrize() {
		boolean v_rez = false;
		if (myCoins > 99) {
			return v_rez;
		}
		Calendar v_cal = Calendar.getInstance();
		if (hasClaimed == false && prizeStage < 5) {
			if (isPrizeReady) {
				if (prizeStage == 0) {
					v_rez = true;
				} else {
					remainingSeconds = 600
							- (v_cal.getTime().getTime() - startTime) / 1000; // 600秒
					if (remainingSeconds <= 0) {
						v_rez = true;
					}
				}
			}
		}
		return v_rez;
	}

	String serverInfo;
	Timer gameTimer;

	/**
	 * Returns 1 on success, or otherwise whatever ddzloginsvr returned. On success m_nMelsaLia
	 * becomes 3, which OnDdzTimer requires, and a receiver thread plus a one-second timer start.
	 */
	public int LoginDdzGame(String v_name, String v_pwd) {
		int v_rez = 0;
		userName = v_name;
		save(v_name);
		savepwd(v_pwd);
		loginState = 0;
		for(int v_i=0;v_i<10;v_i++)
			loginCounts[v_i] = 0;
		retryCount = 0;
		isSessionReset = false;
		isWaitingReply = false;
		isNetReady = false;
		// Set before the attempt, so save() and ddzsave() skip local saving until a failure clears
		// it.
		isGameLoggedIn = true;
		isConnected = true;
		isGameOver = false;
		isLoginPending = false;
		loggedIn = false; // until this login's answer: a refusal is no lost connection
		// getChars throws IndexOutOfBoundsException when the name or password is longer than 20
		// chars, since both targets hold 20.
		char[] a_name = new char[20];
		char[] a_pwd = new char[20];
		for (int i = 0; i < 20; i++) {
			a_name[i] = (char) 0;
			a_pwd[i] = (char) 0;
		}
		v_name.getChars(0, v_name.length(), a_name, 0);
		v_pwd.getChars(0, v_pwd.length(), a_pwd, 0);
		char[] a_info = new char[1000];
		for (int i = 0; i < 1000; i++)
			a_info[i] = (char) 0;
		for (int i = 0; i < v_name.length(); i++) {
			a_info[i] = a_name[i];
		}
		for (int i = 0; i < v_pwd.length(); i++) {
			a_info[i + 20] = a_pwd[i];
		}
		pendingCount = 0;
		// Channel 1 is set before the native login, so the login runs on that channel.
		ddzsetchannel(1);
		v_rez = ddzloginsvr(v_name, v_pwd);
		if (v_rez == 1) {
			isGameLoggedIn = true;
			m_nMelsaLia = 3;
			Thread v_readthread = new Thread(socketReceiver2Runnable);
			v_readthread.start();
			ddzTimer = new Timer();
			// Zero delay and a 1000 ms period: the first tick runs at once, then one every second.
			ddzTimer.schedule(new GameTimerTask(this), 0, 1000);
			v_rez = 1;
		}
		if (v_rez != 1)
			isGameLoggedIn = false; // not logged in: the games save locally again
		return v_rez;
	}

	/**
	 * Same as LoginDdzGame, but it uses the unprefixed natives, the other receiver and timer task,
	 * does not set a channel, leaves m_nMelsaLia unchanged, and maps every failure to 0.
	 */
	public int LoginGame(String v_name, String v_pwd) {
		int v_rez = 0;
		userName = v_name;
		save(v_name);
		savepwd(v_pwd);
		loginState = 0;
		for(int v_i=0;v_i<10;v_i++)
			loginCounts[v_i] = 0;
		retryCount = 0;
		isSessionReset = false;
		isWaitingReply = false;
		isNetReady = false;
		isGameLoggedIn = true;
		isConnected = true;
		isGameOver = false;
		isLoginPending = false;
		loggedIn = false; // until this login's answer: a refusal is no lost connection
		char[] a_name = new char[20];
		char[] a_pwd = new char[20];
		for (int i = 0; i < 20; i++) {
			a_name[i] = (char) 0;
			a_pwd[i] = (char) 0;
		}
		v_name.getChars(0, v_name.length(), a_name, 0);
		v_pwd.getChars(0, v_pwd.length(), a_pwd, 0);
		char[] a_info = new char[1000];
		for (int i = 0; i < 1000; i++)
			a_info[i] = (char) 0;
		for (int i = 0; i < v_name.length(); i++) {
			a_info[i] = a_name[i];
		}
		for (int i = 0; i < v_pwd.length(); i++) {
			a_info[i + 20] = a_pwd[i];
		}
		pendingCount = 0;
		v_rez = loginsvr(v_name, v_pwd);
		if( v_rez == 1)
		{
			Thread v_readthread = new Thread(socketReceiverRunnable);
			v_readthread.start();
			gameTimer = new Timer();
			gameTimer.schedule(new OnTimerTask(this), 0, 1000);
		}
		else
			v_rez = 0;
		if (v_rez != 1)
			isGameLoggedIn = false; // not logged in: the games save locally again
		return v_rez;
	}

	/**
	 * Truncates the name to 20 and the password to 12 chars in a_info, with the lock flag at index
	 * 62 as '1' or '0'. regFlag mirrors lock. The registration runs on its own thread with the
	 * full strings, and the method returns 0 without waiting.
	 */
	public int NormalRegInfo(String v_name, String v_pwd, String v_spc,
			boolean lock) {
		char[] a_info = new char[100];
		char[] a_name = v_name.toCharArray();
		char[] a_pwd = v_pwd.toCharArray();

		for (int i = 0; i < a_name.length; i++) {
			if (i > 19)
				break;
			a_info[i] = a_name[i];
		}
		for (int i = 0; i < a_pwd.length; i++) {
			if (i > 11)
				break;
			a_info[i + 20] = a_pwd[i];
		}
		if (lock)
			a_info[62] = '1';
		else
			a_info[62] = '0';
		pendingCount = 0;
		regFlag = 0;
		if (lock)
			regFlag = 1;
		Thread v_netthread = new Thread(new RegisterRunnable(this, v_name,
				v_pwd, v_spc));
		v_netthread.start();
		return 0;
	}

	int ddzTickCount = 0; // ddz tick count

	/**
	 * Works only when logged in with m_nMelsaLia at 3. Every 20th call sends a 129-char packet
	 * whose first char is 104; at one call per second, that is every 20 s. It also lowers the
	 * first three countdowns, never below zero, and refreshes myCoins.
	 */
	public void OnDdzTimer() {
		int k = 0;
		if (isGameLoggedIn && m_nMelsaLia == 3) {
			ddzTickCount++;
			if (ddzTickCount >= 20) {
				ddzTickCount = 0;
				// 129 chars match the default packetSize.
				char[] recv = new char[129];
				for (k = 0; k < 129; k++) {
					recv[k] = (char) 0;
				}
				recv[0] = 104;
				ddzsendmsg(recv);
			}
			for (k = 0; k < 3; k++) {
				// Only slots 0 to 2 of the seven countdowns tick here.
				if (countdowns[k] > 0)
					countdowns[k] = countdowns[k] - 1;
			}
			myCoins = ddzgetmyinfo();
		}
	}

	int timerCount = 0;

	/**
	 * Like OnDdzTimer, but it needs only isGameLoggedIn, sends every 10th call through sendmsg,
	 * and reads coins with getmyinfo.
	 */
	public void OnTimer1() {
		int k = 0;
		if (isGameLoggedIn) {
			timerCount++;
			if (timerCount >= 10) {
				timerCount = 0;
				char[] recv = new char[129];
				for (k = 0; k < 129; k++) {
					recv[k] = (char) 0;
				}
				recv[0] = 104;
				sendmsg(recv);
			}
			for (k = 0; k < 3; k++) {
				if (countdowns[k] > 0)
					countdowns[k] = countdowns[k] - 1;
			}
			myCoins = getmyinfo();
		}
	}

	private Runnable quickRegisterRunnable = new QuickRegisterRunnable(this);

	char regFlag = 0;
	boolean isLoginPending = false;

	/**
	 * Returns 1 once the native quickreg succeeds and the follow-up thread has started. Otherwise
	 * it returns 0 and passes lastMessage to the handler as what 103.
	 */
	public int QuickReg() {
		int v_rez = 1;
		char[] a_info = new char[100];
		for (int i = 0; i < 100; i++) {
			a_info[i] = (char) 0;
		}
		pendingCount = 0;
		Log.v("123", "quickreg start");
		v_rez = quickreg(a_info);
		Log.v("123", "quickreg end");
		if (v_rez == 1) {
			Log.v("123", "快速注册连接服务器成功");
			Thread v_netthread = new Thread(quickRegisterRunnable);
			v_netthread.start();
		} else {
			Log.v("123", "快速注册连接服务器失败");
			v_rez = 0;
			lastMessage = "连接到服务器失败，可能是网络故障或者服务器维护";
			// Message.obtain reuses a pooled Message rather than allocating one.
			Message v_msg = Message.obtain();
			v_msg.what = 103;
			v_msg.obj = lastMessage;
			myHandler.sendMessage(v_msg);
		}
		return v_rez;
	}

	boolean isGameOver = false;

	/**
	 * Saves only when not logged in to the server. The 10-char buffer carries nIdx[0..2], and the
	 * other seven chars stay zero.
	 */
	public void save() {
		if (!isGameLoggedIn) {
			char[] v_save = new char[10];
			for (int i = 0; i < 3; i++) {
				v_save[i] = (char) nIdx[i];
			}
			savegame(v_save);
		}
	}

	/**
	 * Same as save(), through the ddz native.
	 */
	public void ddzsave() {
		if (!isGameLoggedIn) {
			char[] v_save = new char[10];
			for (int i = 0; i < 3; i++) {
				v_save[i] = (char) nIdx[i];
			}
			ddzsavegame(v_save);
		}
	}

	/**
	 * Overwrites ddzuser.txt in app-private storage with the default-charset bytes; errors are
	 * swallowed so the login goes on.
	 */
	public void save(String v_name) {
		try {
			FileOutputStream v_output = context.openFileOutput("ddzuser.txt",
					Context.MODE_PRIVATE);
			v_output.write(v_name.getBytes());
			v_output.close();
		} catch (FileNotFoundException e) {
		} catch (IOException ioe) {
		}
	}

	/**
	 * Reads the whole file in 1024-byte chunks and decodes it with the default charset, matching
	 * save(String). A missing file prints a trace and leaves the field unchanged.
	 */
	public void load(EditText editName) {
		try {
			FileInputStream v_input = context.openFileInput("ddzuser.txt");
			ByteArrayOutputStream v_arrayout = new ByteArrayOutputStream();
			byte[] v_buff = new byte[1024];
			int v_len;
			while (true) {
				v_len = v_input.read(v_buff);
				if (v_len == -1)
					break;
				v_arrayout.write(v_buff, 0, v_len);
			}
			v_arrayout.close();
			v_input.close();
			editName.setText(v_arrayout.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}

	/**
	 * Same as save(String), for ddzpwd.txt.
	 */
	public void savepwd(String v_pwd) {
		try {
			FileOutputStream v_output = context.openFileOutput("ddzpwd.txt",
					Context.MODE_PRIVATE);
			v_output.write(v_pwd.getBytes());
			v_output.close();
		} catch (FileNotFoundException e) {
		} catch (IOException ioe) {
		}
	}

	/**
	 * Same as load, for the password file.
	 */
	public void loadpwd(EditText editPwd) {
		try {
			FileInputStream v_input = context.openFileInput("ddzpwd.txt");
			ByteArrayOutputStream v_arrayout = new ByteArrayOutputStream();
			byte[] v_buff = new byte[1024];
			int v_len;
			while (true) {
				v_len = v_input.read(v_buff);
				if (v_len == -1)
					break;
				v_arrayout.write(v_buff, 0, v_len);
			}
			v_arrayout.close();
			v_input.close();
			editPwd.setText(v_arrayout.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}

	/**
	 * Field initialisers run before the constructor body, so these runnables get this before
	 * myHandler and the buffers are set.
	 */
	private Runnable receiveLoopRunnable = new ReceiveLoopRunnable(this);

	private Runnable socketReceiverRunnable = new SocketReceiver(this);

	private Runnable socketReceiver2Runnable = new SocketReceiver2(this);

	/**
	 * canStartNetGame is cleared before the dialog opens. Both fields are filled from the saved
	 * files before show, so the last login appears prefilled.
	 */
	public void startNetGame() {
		MobclickAgent.onEvent(context, " netgame");
		canStartNetGame = false;
		LayoutInflater factory = LayoutInflater.from(context);
		final View v_login = factory.inflate(R.layout.loginview, null);
		AlertDialog v_dialog = new AlertDialog.Builder(context)
				.setTitle("游戏登录").setView(v_login)
				.setPositiveButton("登录", new LoginClickListener(this, v_login))
				.setNegativeButton("快速注册", new QuickRegClickListener(this))
				.setNeutralButton("注册", new SendMessageClickListener(this))
				.create();
		EditText editName = v_login.findViewById(R.id.username_edit);
		EditText editPwd = v_login.findViewById(R.id.password_edit);
		load(editName);
		loadpwd(editPwd);
		v_dialog.show();
	}

	public void releaseDdzGameView() {
		gameView = null;
	}

	public void releaseGameView() {
		cardGame = null;
	}

	public void setGameView(DdzGameView view) {
		gameView = view;
	}

	/**
	 * The overloads pick the field by argument type: DdzGameView goes to gameView and GameView
	 * goes to cardGame.
	 */
	public void setGameView(GameView view) {
		cardGame = view;
	}

	/**
	 * The ddz-prefixed natives serve LoginDdzGame, OnDdzTimer and ddzsave; the unprefixed set
	 * serves LoginGame, OnTimer1 and save.
	 */
	public native int ddzinitgu();

	public native int ddzontimer();

	public native int ddzclosegu();

	public native int ddzquickreginfo(char[] userinfo);

	public native int ddzreginfo(String username, String pwd, char flag);

	public native int ddzloginsvr(String username, String pwd);

	public native int ddzgetgameinfo(char[] gameinfo);

	public native int ddzgetroominfo(char[] roominfo);

	public native int ddzsettestmode(int value);

	public native int ddzgetmsgbuf(char[] buf);

	public native int ddzrecvmsg(char[] buf);

	public native int ddzontime();

	public native int ddznewgame(char[] gameinfo);

	public native int ddzgetgameplayinfo(char[] playinfo);

	public native int ddzgetgameaskscoreinfo(char[] askscoreinfo);

	public native int ddzgetdaopaiinfo(char[] daopaiinfo);

	public native int ddzgetgamebuttoninfo(char[] buttoninfo);

	public native int ddzgettask(int[] taskinfo);

	public native int ddzgetmyid();

	public native int ddzgetplayerinfo(int player, char[] playerinfo);

	public native int ddzgetgamepalyerscore(int[] score);

	public native int ddzcheckplaycard(char[] cardinfo, int len);

	public native int ddznetcheckplaycard(char[] cardinfo, int len);

	public native int ddznewplay(char[] playinfo);

	public native int ddzsetgamerull(boolean b1, boolean b2, boolean b3,
			boolean b4);

	public native int ddzsetgetgood(int level);

	public native int ddzpushaskscore(int askscore);

	public native int ddzpushdaopai(int danpai);

	public native int ddzgetmyinfo();

	public native int ddzgetonline(int[] ol);

	public native int ddzhaverec();

	public native int ddzrecvreginfomsg(char[] buf); // 消息

	public native int ddzrecvregmsg(char[] buf); // 消息 注册

	public native int ddzhintgivecard(char[] card);

	public native int ddzsendmsg(char[] send);

	public native int ddzgetmysex();

	public native int ddzquickreg(char[] reg);

	public native int ddzsetchannel(int channel);

	public native int ddzsavegame(char[] save);

	public native int ddzloadgame();

	public native int ddzconnectsvr(char[] buf);

	public native int ddzdisconnectsvr();

	public native int ddzgetplayerid(char[] playid); // 玩家id

	public native String ddzgetplayername(int idx);

	public native String ddzgetroomname(int idx);

	public native int ddznetgetgameinfo(char[] ddzinfo);

	public native int ddznetgetgamestatus(char[] ddzstatus);

	public native int ddznetgetjpq(char[] ddzjpq);

	public native String ddzgetmessage();

	public native String ddzgetteststring();

	public native int checkplaycard(char[] cardinfo, int len);

	public native int closegu();

	public native int connectsvr(char[] buf);

	public native int disconnectsvr();

	public native int getdaopaiinfo(char[] info);

	public native int getplayerid(char[] id);

	public native int getgameinfo(char[] info);

	public native int getgamebuttoninfo(char[] info);

	public native int getgameplayinfo(char[] info);

	public native int getgameaskscoreinfo(char[] info);

	public native int gettask(int[] tasks);

	public native int getmyinfo();

	public native int getplayerinfo(int pos, char[] info);

	public native int getroominfo(char[] info);

	public native int getgamepalyerscore(int[] score);

	public native int getgameqianginfo(char[] info);

	public native int getmsgbuf(char[] info);

	public native int getonline(int[] ol);

	public native int getsoundlist(char[] sl);

	public native int haverec();

	public native int hintgivecard(char[] card);

	public native int initgu();

	public native String getplayername(int player);

	public native String getroomname(int room);

	public native int newgame(char[] newgame);

	public native int ontimer();

	public native int recvmsg(char[] msg); // 消息

	/**
	 * Refreshed on every timer tick; HavePrize compares it with 99.
	 */
	int myCoins = 0;

	public native int recvregmsg(char[] v_msg); // 消息 注册

	public native int recvreginfomsg(char[] v_msg); // 消息

	public native int reginfo(String v_name, String v_pwd, String v_spc,
			char lock);

	public native int sendmsg(char[] send);

	public native int setgetgood(int goodlevel);

	public native int netgetgameinfo(char[] cguinfo);

	public native int netgetgamestatus(char[] cguinfo);

	public native int getdp(char[] cguinfo);

	public native int loginsvr(String name, String pwd);

	public native int quickreginfo(char[] userinfo);

	public native int quickreg(char[] reg);

	public native int newplay(char[] playinfo);

	public native int setgamerull(boolean b1, boolean b2, boolean b3,
			boolean b4);

	public native int pushqiang(int score);

	public native int pushaskscore(int score);

	public native int pushdaopai(int card);

	public native int netcheckplaycard(char[] card, int len);

	public native int loadgame();

	public native int savegame(char[] charbuf);

	public native int ontime();

	public native String getmessage();

	public native String getteststring();

	int coins = 0;
	int bonusCount = 0;
	int levelIdx = 0;
	/**
	 * 0 pays at once in HavePrize; 5 or more never pays.
	 */
	int prizeStage;
	int prizeCount = 0;

	boolean isBusy = false;
	boolean isWaiting = false;

	int gameMode = 1;

	boolean hasError = false;
	boolean hasBonus = false;
	boolean isSilent = false;
	boolean canRetry = false;

	String lastMessage;
	Context context;
	boolean isUpgraded = false;
	String statusText = "";
	char[] recvBuffer; // 收消息缓冲
	char[] sendBuffer;
	BufferedReader reader = null; // 接收缓冲
	PrintWriter writer = null; // 发送缓冲
	Socket socket; // 套接字
	boolean isRunning = false;
	String noDataMessage = "未收到数据"; // 未收到数据
	/**
	 * Written by HavePrize; it goes negative once the 600 s have passed.
	 */
	long remainingSeconds = 0; // 剩余秒数
	String sessionKey = "";
	int retryCount = 0;
	int errorCode = 0;
	boolean canSend = true;
	boolean canUpdate = true;
	public boolean m_bDrawAni = false;
	public int m_nAniType = 1;
	public int m_nAniIdx = 0;
	ProgressDialog progressDialog;
	boolean isPrizeReady = false;
	boolean isFirstRun = true;
	boolean soundOn = true;
	boolean isLocked = false;
	boolean isConnected = false;
	public int screenWidth = 800;
	public int screenHeight = 480;
	boolean isNetReady = false;
	/**
	 * Replaced by char 1 of any packet of kind 2.
	 */
	int serverCode = 34; // 游戏服务器号
	/**
	 * The framing unit of GetMessage. Buffers sized from it are fixed when allocated, so later
	 * changes leave them at the old size.
	 */
	int packetSize = 129; // 数据包大小

	/**
	 * Seven slots, but the timers lower only the first three.
	 */
	int countdowns[];
	int states[];
	int maxRetries = 3;

	boolean isPaused = false;
	int loginState = 0;
	boolean canStartNetGame = true;
	String userName = "7733";
	int winCount = 0;
	int playCount = 0;
	int defaultDifficulty = 2;
	boolean isPlaying = false;
	boolean isNetLogin = true;
	boolean isReconnecting = false;
	boolean isDirty = false;
	int lastStatus = 0;
	int lastAction = 0;

	boolean isSessionReset = false;
	boolean isWaitingReply = false;
	boolean isGameLoggedIn = false;
	boolean isConnecting = false;
	int loseCount = 0;
	int drawCount = 0;

	boolean isAdShown = false;
	int timeoutCount = 0;
	int roundCount = 0;
	int playerCount = 0;

	int pendingCount = 0;
	/**
	 * Milliseconds since the epoch; HavePrize measures its 600 s from here.
	 */
	long startTime = 0; // 开始
	GameView cardGame = null;

	public int nShouChong = 1;
	public int nGetTadayPrize = 0;
	public int nGetTadayMoney = 800;
	public int nPayOpen = 1;
	public int nPayWay1 = 1;
	public int nPayWay2 = 1;
	boolean isLoadingAd = false;
	public boolean bshowingad = false;
	public boolean gbfreead = false;

	DdzGameView gameView = null;
	public boolean m_bDdzReplay = false;

	public int nGameType = 1;
	public int m_nMelsaLia = 1;
	protected boolean isDisplayed = false;
	public volatile boolean bregok = true; // RegistThread spins on it
	public boolean bneedgameredraw = true;

	boolean e = false; // a game screen is showing
	int kdpCount = 1; // look-at-the-bottom-cards items
	// the reward video's state and the ad and prize dates kept in prefs "doudizhu"
	int adType, prizeYear, prizeMonth, prizeDay, prizeHour, prizeMinute, Z, freeJpq;
	long T, videoWaitSeconds;
	boolean videoLoading, videoLoaded, videoCompleted, jpqToday;
	String Y, jpqDay;
	int videoItems = 3; // items that one reward video gives
	int videoAdType = 0; // what the reward video is for: 1 good cards, else items
	boolean goodCardsEarned = false;
	boolean payInitializing = false;

	// the online game's state, as the receivers and the screens share it
	String msgText, errorText, errorMessage, password, recvStatus;
	int loginResult, loginDays, loginStatus, roomCount, onlineTotal, roomState, prizeFlags;
	int countdown, updateType, totalRecvLength, taskValue0, taskValue1, taskValue2;
	boolean loginPending, choiceFlag, forfeited, leavingNetGame, inGameView, loggedIn, loggingIn;
	boolean gameStarted, seatPending, roomReady, prizePending, countdownDone, netInfoPending, bitmapsReady;
	boolean hasReceivedMsg, tablesReady, tableListPending, roomListPending, roomInfoReady;
	boolean notifyLoginFailure, exitOnSitFailure, loginReplied, prizeInfoReady;
	char regChannel = '0';
	int[] roomOnline = new int[10];
	String[] playerNames = new String[3];
	int[] talkType = new int[3];
	int[] talkTimer = new int[3];
	char[] recvBuf = new char[8192];
	/**
	 * packetSize is initialised earlier in the text, so this is 1 + 64 * 129 = 8257 chars.
	 */
	char[] msgBuf = new char[1 + 64 * packetSize];
	char[] regBuffer = new char[1024];
	char[] updateMessage = new char[120];

	/**
	 * 棋牌接口
	 */
	public GameEngine(Context context, Handler mHandler) {
		// Reads the screen size from the MelsaliaApplication instance, so that instance must exist
		// before construction.
		myHandler = mHandler;
		startYear = 2017;
		this.context = context;
		screenWidth = MelsaliaApplication.getInstance().screenWidth;
		screenHeight = MelsaliaApplication.getInstance().screenHeight;
		nIdx = new int[3];
		nPrize = new int[10];
		player1 = new OwnerPlayer();
		player2 = new OwnerPlayer();
		player3 = new OwnerPlayer();
		seatOccupied = new boolean[3];
		// The three seats start free.
		seatOccupied[1] = seatOccupied[0] = seatOccupied[2] = false;
		largeBuffer = new char[10000];
		smallBuffer = new char[2000];
		intBuffer = new int[100];
		TLog.v("123", "start");
		roomNames = new String[10];
		for (int i = 0; i < 10; i++) {
			// Gives the names 房间1 to 房间10.
			roomNames[i] = "房间" + Integer.toString(i + 1);
		}
		botNames = new String[12];
		botNames[0] = "小静";
		botNames[1] = "兔兔";
		botNames[2] = "甜甜";
		botNames[3] = "阿花";
		botNames[4] = "阿梅";
		botNames[5] = "胡小美";
		botNames[6] = "小白";
		botNames[7] = "滑板小子";
		botNames[8] = "小金";
		botNames[9] = "怪叔叔";
		botNames[10] = "阿酷";
		botNames[11] = "Boy";
		loginCounts = new int[10];
		nPrize[0] = 1000;
		nPrize[1] = 1200;
		nPrize[2] = 1500;
		nPrize[3] = 1800;
		nPrize[4] = 2200;
		nPrize[5] = 2500;
		nPrize[6] = 3000;
		menuTitles = new String[4];
		// Seven slots of states, countdowns and labels, with every label set to a single space.
		countdowns = new int[7];
		states = new int[7];
		labels = new String[7];
		for (int i = 0; i < 7; i++) {
			states[i] = 0;
			countdowns[i] = 0;
			labels[i] = " ";
		}
	}

}
