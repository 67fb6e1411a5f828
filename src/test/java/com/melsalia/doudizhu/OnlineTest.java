package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.lang.reflect.Field;

/**
 * The online half against the stand-in game server, started on the port DDZ_SERVER (set in
 * pom.xml) points the natives at.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	DoudizhuActivity activity;
	GameEngine engine;
	GameServer server;

	@Before
	public void start() throws Exception {
		startServer();
		activity = Screens.start();
		engine = activity.gameEngine;
	}

	@After
	public void stop() throws Exception {
		engine.loggedIn = false;
		engine.ddzdisconnectsvr();
		server.close();
	}

	void startServer() throws Exception {
		server = new GameServer(Integer.parseInt(System.getenv("DDZ_SERVER").replaceAll(".*:", "")));
		new Thread(server).start();
		server.register("player1", "secret1", "p1@example.com");
	}

	View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void tap(View view, BitButton button) {
		Screens.tap(view, button.left + button.GetWidth() / 2, button.top + button.GetHeight() / 2);
	}

	/** Whether a message box with this text was shown. */
	static boolean shown(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return true;
		return false;
	}

	/** Waits for the menu to finish loading, as a person would before using it. */
	MenuView menu() {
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
		tap(group.loginView, group.loginView.buttons.GetButton(0));
		return group.loginView;
	}

	DdzNetRoomView room() {
		Screens.waitFor(() -> content() instanceof DdzNetRoomView && !((DdzNetRoomView) content()).loading);
		return (DdzNetRoomView) content();
	}

	@Test
	public void loggingInShowsTheServersRoomsAndTheirOnlineCounts() {
		login("player1", "secret1");
		DdzNetRoomView room = room();
		Screens.waitFor(() -> engine.roomCount == 3 && engine.onlineTotal == 1);
		assertEquals("初级场", engine.roomNames[1]);
		tap(room, room.ButtonArray.GetButton(2));
		Screens.waitFor(() -> engine.roomOnline[0] == 1);
		tap(room, room.ButtonArray.GetButton(0));
		Screens.waitFor(() -> engine.roomOnline[0] == 0);
		Bitmap screen = Screens.draw(room::onDraw);
		BitButton first = room.ButtonArray.GetButton(2), fourth = room.ButtonArray.GetButton(5);
		assertEquals(first.bitButton.getPixel(20, 20), screen.getPixel(first.left + 20, first.top + 20));
		assertFalse(fourth.Visibled);
	}

	@Test
	public void aWrongPasswordAndAShortNameAreRefusedWithTheirMessages() {
		LoginView view = login("player1", "wrong1");
		Screens.waitFor(() -> shown("用户名或者密码错误。") && !view.dialog.isShowing());
		assertTrue(content() instanceof LoginViewGroup);
		((LoginViewGroup) content()).nameEdit.editText.setText("ab");
		tap(view, view.buttons.GetButton(0));
		assertTrue(shown("賬號長度必須為4-18位"));
	}

	/** Fills the registration screen, opened from the login screen, and sends it. */
	RegistViewGroup register(String name, String mail) {
		if (!(content() instanceof RegistViewGroup)) {
			LoginView view = loginScreen().loginView;
			tap(view, view.buttons.GetButton(1));
		}
		RegistViewGroup group = (RegistViewGroup) content();
		RegistViewGroup.editText1.editText.setText(name);
		RegistViewGroup.editText2.editText.setText("pass123");
		RegistViewGroup.editText3.editText.setText(mail);
		tap(group.inputview, group.inputview.buttons.GetButton(1));
		return group;
	}

	@Test
	public void registeringLogsTheNewAccountIn() {
		register("newplayer", "new.example.com");
		assertTrue(shown("請輸入正確的電子郵件"));
		register("newplayer", "new@example.com");
		room();
		assertTrue(shown("恭喜，您已经成功注册星光游戏会员！"));
		assertEquals("newplayer", engine.userName);
	}

	@Test
	public void quickRegistrationFromTheLoginDialogLogsANewAccountIn() {
		LoginViewGroup group = loginScreen();
		tap(group.loginView, group.loginView.buttons.GetButton(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		room();
		Screens.waitFor(() -> engine.onlineTotal == 1);
		assertTrue(engine.userName.matches("u\\d{5}"));
	}

	@Test
	public void theDailyPrizeIsClaimedOnceThenTheStarsFall() throws Exception {
		login("player1", "secret1");
		DdzNetRoomView room = room();
		room.surfaceCreated(room.getHolder());
		Screens.waitFor(() -> room.ButtonArray.GetButton(11).Visibled);
		assertFalse(room.ButtonArray.GetButton(6).Visibled);
		BitButton claim = room.ButtonArray.GetButton(12);
		int x = claim.left + claim.GetWidth() / 2, y = claim.top + claim.GetHeight() / 2;
		for (int i = 0; i < 2; i++) { // a double tap, both before the answer
			Screens.touch(room, MotionEvent.ACTION_DOWN, x, y);
			Screens.touch(room, MotionEvent.ACTION_UP, x, y);
		}
		Screens.waitFor(() -> shown("您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取1200游戏币奖励!")
				&& shown("今天的登录奖励已经领取过了。"));
		Screens.waitFor(() -> room.ButtonArray.GetButton(6).Visibled && room.starsFalling && engine.myInfo == 3000);
		room.surfaceDestroyed(room.getHolder());
		Field field = MelsaliaApplication.getInstance().soundPool.getClass().getDeclaredField("soundPool");
		field.setAccessible(true);
		assertTrue(shadowOf((SoundPool) field.get(MelsaliaApplication.getInstance().soundPool))
				.wasResourcePlayed((Integer) DdzSound.soundMap.get(DdzSound.COINSOUND)));
	}

	@Test
	public void losingTheServerShowsTheDisconnectMessageAndTheMenu() throws Exception {
		login("player1", "secret1");
		room();
		server.close();
		Screens.waitFor(() -> shown("与游戏服务器连接断开。"));
		menu();
		startServer();
		login("player1", "wrong1");
		Screens.waitFor(() -> shown("用户名或者密码错误。"));
		Thread.sleep(300); // the server hangs up after a refusal: no lost connection to report
		Screens.waitFor(() -> true);
		assertTrue(content() instanceof LoginViewGroup);
	}

	AlertDialog loginDialog(String name, String pwd) {
		menu();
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
		server.register("twelvechars1", "twelvechars2", "t@example.com");
		loginDialog("abc", "secret1");
		Screens.waitFor(() -> shown("用户名必须为4-12个字符。"));
		loginDialog("player1", "thirteenchars");
		Screens.waitFor(() -> shown("密码必须为4-12个字符。"));
		loginDialog("twelvechars1", "twelvechars2");
		room();
		assertEquals("twelvechars1", engine.userName);
		server.close();
		Screens.waitFor(() -> shown("与游戏服务器连接断开。"));
		loginDialog("twelvechars1", "twelvechars2");
		Screens.waitFor(() -> shown("连接到游戏服务器失败。"));
	}

	@Test
	public void theSavedAccountFillsTheLoginScreenAndLogsInFromTheClassicGame() {
		engine.save("player1");
		engine.savepwd("secret1");
		LoginViewGroup group = loginScreen();
		assertEquals("player1", group.nameEdit.getText());
		assertEquals("secret1", group.pwdEdit.getText());
		tap(group.loginView, group.loginView.buttons.GetButton(3));
		menu();
		activity.myHandler.sendEmptyMessage(14);
		room();
		assertEquals("player1", engine.userName);
	}

	@Test
	public void tablesAskTheServerAndTheRoomLeadsToTheShopAndBackToTheMenu() {
		login("player1", "secret1");
		DdzNetRoomView room = room();
		Screens.waitFor(() -> engine.roomCount == 3);
		tap(room, room.ButtonArray.GetButton(4));
		assertTrue(room.ButtonArray.GetButton(7).Visibled && !room.ButtonArray.GetButton(2).Visibled);
		tap(room, room.ButtonArray.GetButton(7));
		Screens.waitFor(() -> shown("你的游戏币不足！") && !engine.seatPending);
		tap(room, room.ButtonArray.GetButton(0));
		tap(room, room.ButtonArray.GetButton(2));
		tap(room, room.ButtonArray.GetButton(8));
		Screens.waitFor(() -> "player1".equals(engine.playerNames[0]) && engine.seatPending);
		tap(room, room.ButtonArray.GetButton(9));
		Screens.waitFor(() -> shown("你已经在游戏中"));
		tap(room, room.ButtonArray.GetButton(1));
		assertTrue(content() instanceof PayView);
		activity.myHandler.sendEmptyMessage(15);
		room = room();
		tap(room, room.ButtonArray.GetButton(0));
		assertTrue(content() instanceof MenuView);
		assertFalse(engine.loggedIn);
	}

	@Test
	public void registeringATakenNameShowsTheServersRefusal() {
		RegistViewGroup group = register("player1", "p@example.com");
		Screens.waitFor(() -> shown("该用户名已经被注册，请换一个。") && !group.inputview.connecting);
		assertTrue(content() == group);
	}
}
