/*
 * Stacks LoginView under two RegistEditLayout fields that the engine pre-fills with the saved name
 * and password; LoginView reads the fields back when logging in.
 */
package com.melsalia.doudizhu;

import android.view.ViewGroup;

import com.melsalia.utils.Utils;

/**
 * The login screen: LoginView with the name and password fields over it, filled with the saved
 * account.
 */
public class LoginViewGroup extends ViewGroup {
	final GameEngine engine;
	final LoginView loginView;
	final RegistEditLayout nameEdit, pwdEdit;

	public LoginViewGroup(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.engine = engine;
		loginView = new LoginView(activity, engine);
		nameEdit = new RegistEditLayout(activity, engine.screenWidth, 1);
		pwdEdit = new RegistEditLayout(activity, engine.screenWidth, 2);
		engine.load(nameEdit.editText);
		engine.loadpwd(pwdEdit.editText);
		// Added first, so the fields draw over it.
		addView(loginView);
		addView(nameEdit);
		addView(pwdEdit);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The login view fills the group; each field spans design x 250 to 620 and is 52 pixels
		// high.
		loginView.layout(0, 0, r - l, b - t);
		nameEdit.layout(Utils.changePix_X(250), Utils.changePix_Y(160), Utils.changePix_X(620), Utils.changePix_Y(212));
		pwdEdit.layout(Utils.changePix_X(250), Utils.changePix_Y(230), Utils.changePix_X(620), Utils.changePix_Y(282));
	}
}
