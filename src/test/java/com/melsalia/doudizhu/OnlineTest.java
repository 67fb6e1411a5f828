/*
 * Runs the online screens against a GameServer that is started before each test on the port taken
 * from DDZ_SERVER and closed after it, so every test logs in afresh. Helpers walk the screens as a
 * user would: menu, login or registration, room list, table. Replies arrive on other threads, so
 * the waits poll the content view and every dialog shown. Table helpers read the shared info array
 * under the view's lock to follow phase and turn. They press numbered buttons to call and play,
 * then compare coins and scores with the multipliers the server applies.
 */
package com.melsalia.doudizhu;

import static com.melsalia.doudizhu.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melsalia.server.GameServer;
import com.melsalia.sounds.DdzSound;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The online half against the stand-in game server, started on the port DDZ_SERVER (set in
 * pom.xml) points the natives at.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * The greedy .*: strips everything up to the last colon, so a value of host:4000 gives 4000.
	 */
	static final int PORT = Integer.parseInt(System.getenv("DDZ_SERVER").replaceAll(".*:", "")); // the natives' server
	DoudizhuActivity activity;
	GameEngine engine;
	GameServer server;
	List<Integer> deck; // the stand-in's cards in the order it deals them, when a test sets them

	@Before
	public void start() throws Exception {
		startServer();
		activity = Screens.start();
		engine = activity.gameEngine;
	}

	@After
	public void stop() throws Exception {
		Screens.close(activity);
		engine.loggedIn = false;
		engine.ddzdisconnectsvr();
		server.close();
	}

	void startServer() throws Exception {
		server = new GameServer(PORT) {
			@Override
			protected List<Integer> deck() {
				// A null deck lets the server deal as usual. Otherwise each deal gets its own
				// copy, so the test's order stays intact.
				return deck == null ? super.deck() : new ArrayList<>(deck);
			}
		};
		new Thread(server).start();
		// Registers the one account most tests log in with.
		server.register("player1", "secret1", "p1@example.com");
	}

	View content() {
		return Screens.content(activity);
	}

	/** Whether a message box with this text was shown. */
	static boolean shown(String text) {
		// Scans every dialog shown so far in the test, not only the latest, since several can open
		// before a wait checks.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return true;
		return false;
	}

	/** Waits for the menu to finish loading, as a person would before using it. */
	MenuView menu() {
		// Both checks are needed: the content must be the menu, and its splash must be finished.
		Screens.waitFor(() -> content() instanceof MenuView && !((MenuView) content()).showSplash);
		return (MenuView) content();
	}

	LoginViewGroup loginScreen() {
		tap(menu(), menu().menuButtons.GetButton(2));
		return (LoginViewGroup) content();
	}

	LoginView login(String name, String pwd) {
		LoginViewGroup group = loginScreen();
		group.nameEdit.editText.setText(name);
		group.pwdEdit.editText.setText(pwd);
		// Button 0 of the login view sends the name and password. The reply comes later, so
		// callers wait on the room or a dialog.
		tap(group.loginView, group.loginView.buttons.GetButton(0));
		return group.loginView;
	}

	DdzNetRoomView room() {
		// Waits both for the room view and for its loading flag to clear, as later taps rely on
		// its buttons.
		Screens.waitFor(() -> content() instanceof DdzNetRoomView && !((DdzNetRoomView) content()).loading);
		return (DdzNetRoomView) content();
	}

	@Test
	public void loggingInShowsTheServersRoomsAndTheirOnlineCounts() {
		login("player1", "secret1");
		DdzNetRoomView room = room();
		// Only the registered player is online, so the total is 1 once the room list has arrived.
		Screens.waitFor(() -> engine.roomCount == 3 && engine.onlineTotal == 1);
		assertEquals("初级场", engine.roomNames[1]);
		// Button 2 enters the first room and raises its count to 1; button 0 leaves it, and the
		// count falls back to 0.
		tap(room, room.ButtonArray.GetButton(2));
		Screens.waitFor(() -> engine.roomOnline[0] == 1);
		tap(room, room.ButtonArray.GetButton(0));
		Screens.waitFor(() -> engine.roomOnline[0] == 0);
		Bitmap screen = Screens.draw(room::onDraw);
		// Button 5, for a fourth room, stays hidden because the server sends three rooms.
		BitButton first = room.ButtonArray.GetButton(2), fourth = room.ButtonArray.GetButton(5);
		assertEquals(first.bitButton.getPixel(20, 20), screen.getPixel(first.left + 20, first.top + 20));
		assertFalse(fourth.Visibled);
	}

	@Test
	public void aWrongPasswordAndAShortNameAreRefusedWithTheirMessages() {
		LoginView view = login("player1", "wrong1");
		// The refusal must have been shown and the view's dialog closed before the screen is
		// checked.
		Screens.waitFor(() -> shown("用户名或者密码错误。") && !view.dialog.isShowing());
		assertTrue(content() instanceof LoginViewGroup);
		((LoginViewGroup) content()).nameEdit.editText.setText("ab");
		tap(view, view.buttons.GetButton(0));
		assertTrue(shown("賬號長度必須為4-18位"));
	}

	/** Fills the registration screen, opened from the login screen, and sends it. */
	RegistViewGroup register(String name, String mail) {
		// Reuses the registration screen when an earlier call left it showing, so a refused form
		// can be filled again.
		if (!(content() instanceof RegistViewGroup)) {
			LoginView view = loginScreen().loginView;
			tap(view, view.buttons.GetButton(1));
		}
		RegistViewGroup group = (RegistViewGroup) content();
		RegistViewGroup.editText1.editText.setText(name);
		RegistViewGroup.editText2.editText.setText("pass123");
		RegistViewGroup.editText3.editText.setText(mail);
		// Button 1 of the input view sends the form.
		tap(group.inputview, group.inputview.buttons.GetButton(1));
		return group;
	}

	@Test
	public void registeringLogsTheNewAccountIn() {
		// A mail address without @ is refused before sending. The valid retry registers the
		// account and logs it in.
		register("newplayer", "new.example.com");
		assertTrue(shown("請輸入正確的電子郵件"));
		register("newplayer", "new@example.com");
		room();
		assertTrue(shown("恭喜，您已经成功注册星光游戏会员！"));
		assertEquals("newplayer", engine.userName);
	}

	void quickRegister() {
		LoginViewGroup group = loginScreen();
		tap(group.loginView, group.loginView.buttons.GetButton(2));
		// Pressing the dialog's negative button goes ahead with the quick registration, as the
		// room appearing afterwards shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void quickRegistrationFromTheLoginDialogLogsANewAccountIn() {
		quickRegister();
		room();
		Screens.waitFor(() -> engine.onlineTotal == 1);
		// The generated account name is u followed by five digits.
		assertTrue(engine.userName.matches("u\\d{5}"));
		// The generated password is read back from where the menu saved it, then searched for in
		// every log line.
		String pwd = activity.menuView.loadpwd();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(pwd)); // the new password stays out of the log
	}

	@Test
	public void theDailyPrizeIsClaimedOnceThenTheStarsFall() {
		login("player1", "secret1");
		DdzNetRoomView room = room();
		// Starts the room's surface by hand under the test runner; it is released at the end with
		// surfaceDestroyed.
		room.surfaceCreated(room.getHolder());
		Screens.waitFor(() -> room.ButtonArray.GetButton(11).Visibled);
		assertFalse(room.ButtonArray.GetButton(6).Visibled);
		BitButton claim = room.ButtonArray.GetButton(12);
		int x = claim.left + claim.GetWidth() / 2, y = claim.top + claim.GetHeight() / 2;
		for (int i = 0; i < 2; i++) { // a double tap, both before the answer
			Screens.touch(room, MotionEvent.ACTION_DOWN, x, y);
			Screens.touch(room, MotionEvent.ACTION_UP, x, y);
		}
		// Both messages must appear: the first tap claims the prize, and the second, sent before
		// the reply, is told the prize was already claimed.
		Screens.waitFor(() -> shown("您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取1200游戏币奖励!")
				&& shown("今天的登录奖励已经领取过了。"));
		Screens.waitFor(() -> room.ButtonArray.GetButton(6).Visibled && room.starsFalling && engine.myCoins == 3000);
		room.surfaceDestroyed(room.getHolder());
		assertTrue(Tables.played(DdzSound.COINSOUND));
	}

	@Test
	public void losingTheServerShowsTheDisconnectMessageAndTheMenu() throws Exception {
		login("player1", "secret1");
		room();
		// Closing the server under a logged-in client must bring up the disconnect message and the
		// menu.
		server.close();
		Screens.waitFor(() -> shown("与游戏服务器连接断开。"));
		menu();
		// A fresh server on the same port, so the next login is refused for its password rather
		// than failing to connect.
		startServer();
		login("player1", "wrong1");
		Screens.waitFor(() -> shown("用户名或者密码错误。"));
		Thread.sleep(300); // the server hangs up after a refusal: no lost connection to report
		// Lets queued work run once more after the sleep, before the screen is checked.
		Screens.waitFor(() -> true);
		assertTrue(content() instanceof LoginViewGroup);
	}

	AlertDialog loginDialog(String name, String pwd) {
		menu();
		// Message 9 on the activity's handler opens the login dialog from the menu.
		activity.myHandler.sendEmptyMessage(9);
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		((EditText) dialog.findViewById(R.id.password_edit)).setText(pwd);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	@Test
	public void theLoginDialogTakesFourToTwelveCharactersAndShowsItsRefusals() throws Exception {
		// A twelve-character name and password, the longest the dialog accepts.
		server.register("twelvechars1", "twelvechars2", "t@example.com");
		loginDialog("abc", "secret1");
		Screens.waitFor(() -> shown("用户名必须为4-12个字符。"));
		loginDialog("player1", "thirteenchars");
		Screens.waitFor(() -> shown("密码必须为4-12个字符。"));
		loginDialog("twelvechars1", "twelvechars2");
		room();
		assertEquals("twelvechars1", engine.userName);
		// With the server closed, a new dialog login cannot connect and shows the connection
		// failure.
		server.close();
		Screens.waitFor(() -> shown("与游戏服务器连接断开。"));
		loginDialog("twelvechars1", "twelvechars2");
		Screens.waitFor(() -> shown("连接到游戏服务器失败。"));
	}

	@Test
	public void theSavedAccountFillsTheLoginScreenAndLogsInFromTheClassicGame() {
		// The saved name and password fill the login screen's fields.
		engine.save("player1");
		engine.savepwd("secret1");
		LoginViewGroup group = loginScreen();
		assertEquals("player1", group.nameEdit.getText());
		assertEquals("secret1", group.pwdEdit.getText());
		// After button 3 the menu comes back. Button 19 of the classic table then logs in with the
		// saved account and lands in the room.
		tap(group.loginView, group.loginView.buttons.GetButton(3));
		menu();
		Tables.press(Tables.open(activity, true), 19);
		room();
		assertEquals("player1", engine.userName);
	}

	@Test
	public void tablesAskTheServerAndTheRoomLeadsToTheShopAndBackToTheMenu() {
		login("player1", "secret1");
		DdzNetRoomView room = room();
		Screens.waitFor(() -> engine.roomCount == 3);
		// Button 4 switches the room list to tables: table button 7 shows, and room button 2
		// hides.
		tap(room, room.ButtonArray.GetButton(4));
		assertTrue(room.ButtonArray.GetButton(7).Visibled && !room.ButtonArray.GetButton(2).Visibled);
		tap(room, room.ButtonArray.GetButton(7));
		// Table button 7 is refused for lack of coins, and seatPending must clear before the test
		// moves on.
		Screens.waitFor(() -> shown("你的游戏币不足！") && !engine.seatPending);
		tap(room, room.ButtonArray.GetButton(0));
		tap(room, room.ButtonArray.GetButton(1));
		assertTrue(content() instanceof PayView);
		// Message 15 leaves the shop and returns to the room; button 0 there goes back to the menu
		// and logs out.
		activity.myHandler.sendEmptyMessage(15);
		room = room();
		tap(room, room.ButtonArray.GetButton(0));
		menu(); // back at the menu, loaded before the test takes it off the window
		assertFalse(engine.loggedIn);
	}

	@Test
	public void registeringATakenNameShowsTheServersRefusalAndALostConnectionTheFailure() throws Exception {
		// A name already on the server gets its refusal, and the same registration view stays
		// showing.
		RegistViewGroup group = register("player1", "p@example.com");
		Screens.waitFor(() -> shown("该用户名已经被注册，请换一个。") && !group.inputview.connecting);
		assertTrue(content() == group);

		server.close(); // a server that hangs up once the registration has come
		try (ServerSocket hangUp = new ServerSocket()) {
			hangUp.setReuseAddress(true);
			for (int tries = 0; !hangUp.isBound(); tries++) { // the port is free once the server's accept has ended
				try {
					hangUp.bind(new InetSocketAddress(PORT));
				} catch (BindException e) {
					// Gives up after 100 retries 20 ms apart, about two seconds.
					if (tries == 100)
						throw e;
					Thread.sleep(20);
				}
			}
			new Thread(() -> {
				try (Socket socket = hangUp.accept()) {
					// Reads one byte of the request; the try then closes the socket, so the client
					// sees the connection drop.
					socket.getInputStream().read();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			register("player2", "p2@example.com");
			Screens.waitFor(() -> shown("连接到服务器失败，可能是网络故障或者服务器维护") && !group.inputview.connecting);
		}
	}

	/** From the room list: the first room, then table t; the game's table once loaded. */
	CardTableView table(int t, boolean classic) {
		DdzNetRoomView room = room();
		Screens.waitFor(() -> engine.roomCount == 3);
		tap(room, room.ButtonArray.GetButton(2));
		// Table buttons start at 7, so table t is button 7 + t.
		tap(room, room.ButtonArray.GetButton(7 + t));
		return Tables.loaded(activity, classic);
	}

	DdzGameView sit(int t) {
		login("player1", "secret1");
		return (DdzGameView) table(t, true);
	}

	/** Waits for the player's turn in phase, or the game's end, as the receiver has read them. */
	static void turn(CardTableView view, int phase) {
		Screens.waitFor(() -> {
			// Locks the view so that the phase, the turn and the ready flag come from one update
			// by the receiver.
			synchronized (view) {
				// Waiting to play also returns at game over, since the last play can end the game.
				return view.ready && (view.info[0] == phase && view.info[1] == 0 || phase == Tables.PLAY && view.info[0] == Tables.OVER);
			}
		});
	}

	/** Bids 3 or calls: the computer players let the player be landlord. */
	static void landlord(CardTableView view) {
		turn(view, 1);
		Tables.press(view, 3);
		turn(view, Tables.PLAY);
		assertEquals(0, view.info[2]);
	}

	/** Plays the hand's cards from..to; the computer players answer until the player's turn. */
	static void play(CardTableView view, int from, int to) {
		// info[151] changes once the play is taken, so waiting on it shows the play went through
		// before the test waits for the next turn.
		int seq = view.info[151];
		Tables.select(view, from, to);
		Tables.press(view, 5);
		Screens.waitFor(() -> view.info[151] != seq);
		turn(view, Tables.PLAY);
	}

	static void playOut(CardTableView view) {
		while (view.info[0] != Tables.OVER)
			play(view, view.info[30] - 1, view.info[30] - 1);
	}

	@Test
	public void aClassicTableIsBidPlayedToItsEndAndItsCoinsShowInTheRoom() {
		DdzGameView view = sit(0);
		assertEquals("电脑1-1", engine.playerNames[1]);
		landlord(view);
		assertEquals(20, view.info[30]);
		play(view, 19, 19);
		assertEquals(19, view.info[30]);
		assertTrue(view.info[22] == 1 && view.info[23] == 1); // both passed
		playOut(view);
		assertEquals(120, view.score[0]); // bid 3, x2 spring, x2 landlord, 10 coins a point
		assertTrue(Tables.shows(Screens.draw(view::onDraw), view.win, (800 - view.win.getWidth()) / 2, 60));
		// 2120 is the 2000 coins a new account holds here plus the 120 won.
		Screens.waitFor(() -> engine.myCoins == 2120);
		Tables.press(view, 8);
		Tables.yes(); // DdzGameReplayListener: 'f' (102), then the room
		room();
		assertEquals(2120, engine.myCoins);
	}

	@Test
	public void anIllegalSelectionIsRefusedBeforeAnythingIsSent() throws Exception {
		DdzGameView view = sit(0);
		landlord(view);
		int seq = view.info[151];
		Tables.tapCard(view, 0);
		// Cards 0 and 19 together fail the client's rule check. The toast shows, info[151] stays
		// the same, and both cards stay raised.
		Tables.tapCard(view, 19);
		Tables.press(view, 5);
		assertEquals("不符合出牌规则", ShadowToast.getTextOfLatestToast());
		// Gives any reply time to arrive before checking that nothing changed.
		Thread.sleep(200);
		assertEquals(seq, view.info[151]);
		assertEquals(2, Tables.raised(view));
	}

	@Test
	public void theBackKeyLeavesMidGameForTheRoomAndTheGameWaitsForTheReturn() {
		DdzGameView view = sit(0);
		turn(view, 1);
		// The 17 dealt cards in info[31] to info[47], to be compared after coming back.
		char[] hand = Arrays.copyOfRange(view.info, 31, 48);
		assertEquals(1, engine.roomOnline[0]);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Tables.yes(); // DoudizhuActivityExitListener: 102, then the room
		DdzNetRoomView room = room();
		Screens.waitFor(() -> engine.roomOnline[0] == 0);
		tap(room, room.ButtonArray.GetButton(2));
		// Another table, button 8, is refused while the player is still in the game; button 7
		// returns to it.
		tap(room, room.ButtonArray.GetButton(8));
		Screens.waitFor(() -> shown("你已经在游戏中"));
		tap(room, room.ButtonArray.GetButton(7));
		DdzGameView back = (DdzGameView) Tables.loaded(activity, true);
		turn(back, 1);
		// Returning builds a new view in replay mode with the same hand, and button 0 is hidden.
		assertTrue(engine.m_bDdzReplay && back != view);
		assertArrayEquals(hand, Arrays.copyOfRange(back.info, 31, 48));
		assertFalse(back.buttons.GetButton(0).Visibled);
	}

	@Test
	public void changingTableAfterAGameDealsAtTheNextTable() {
		DdzGameView view = sit(0);
		landlord(view);
		playOut(view);
		// Button 20 changes table. The new computer names show the move, and a fresh 17-card deal
		// follows.
		Tables.press(view, 20);
		Screens.waitFor(() -> "电脑2-1".equals(engine.playerNames[1]));
		turn(view, 1);
		assertEquals(17, view.info[30]);
		assertTrue(engine.gameView == view && !view.waitingNextGame);
	}

	@Test
	public void aGrabLandlordTableAfterAQuickRegistrationIsCalledAndPlayedToItsEnd() {
		quickRegister();
		GameView view = (GameView) table(0, false);
		landlord(view);
		assertTrue(view.info[11] == 2 && view.grab[10] == 1 && view.grab[11] == 1); // called; neither grabbed
		assertEquals("电脑1-1", view.name(1));
		playOut(view);
		Screens.waitFor(() -> engine.myCoins == 2040); // x2 spring, x2 landlord, 10 coins a point
		Tables.press(view, 8);
		Tables.yes();
		room();
	}

	@Test
	public void playsAnimateAndSoundASpringEndsWithTalkAndTheResultThenStartDealsAgain() throws Exception {
		// The list holds the player's 17 cards. The loop adds every other card except the three
		// kept for the bottom, which are appended last: 17 + 34 + 3 = 54.
		deck = new ArrayList<>(List.of(52, 53, 48, 49, 50, 51, 0, 4, 8, 12, 16, 20, 21, 24, 25, 28, 29));
		for (int c = 0; c < 54; c++)
			if (!deck.contains(c) && c != 32 && c != 36 && c != 40)
				deck.add(c);
		deck.addAll(List.of(32, 36, 40)); // the bottom: the player gets a rocket, a bomb, a straight and a pair straight
		DdzGameView view = sit(0);
		landlord(view);
		// Plays five cards, then six, then four, then two, reading the animation type straight
		// after each play.
		play(view, 15, 19);
		assertEquals(2, engine.m_nAniType);
		assertTrue(Tables.played(DdzSound.MANSHUNZI));
		play(view, 9, 14);
		assertEquals(1, engine.m_nAniType);
		play(view, 2, 5);
		assertTrue(engine.m_nAniType == 3 && Tables.played(DdzSound.BOMBSOUND));
		// Cleared so that the check after the next play proves it sets type 3 again.
		engine.m_nAniType = 0;
		play(view, 0, 1);
		assertTrue(engine.m_nAniType == 3 && engine.m_bDrawAni);
		Bitmap screen = Screens.draw(view::onDraw);
		// The frame ani[3] is centred on the 800-pixel-wide screen at y 140.
		assertTrue(Tables.shows(screen, view.ani[3], (800 - view.ani[3].getWidth()) / 2, 140));
		playOut(view);
		assertEquals(480, view.score[0]); // bid 3, x2 bomb, x2 rocket, x2 spring, x2 landlord, 10 coins a point
		Screens.waitFor(() -> Tables.played(DdzSound.WINSOUND));
		assertTrue(engine.m_nAniType == 4 && Tables.played(DdzSound.FANBEISOUND));
		assertTrue(engine.talkType[1] == 3 && engine.talkTimer[2] > 0 && engine.talkTimer[2] <= 5); // the table's timer counts it down
		// Button 0 deals again, and the turn returns in phase 1 with 17 cards.
		Tables.press(view, 0);
		turn(view, 1);
		assertEquals(17, view.info[30]);
	}
}
