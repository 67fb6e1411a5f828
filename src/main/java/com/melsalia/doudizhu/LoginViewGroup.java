package com.melsalia.doudizhu;

import android.view.ViewGroup;

/**
 * The login screen: LoginView with the name and password fields over it.
 */
public class LoginViewGroup extends ViewGroup {
	final GameEngine engine;
	final LoginView loginView;

	public LoginViewGroup(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.engine = engine;
		loginView = new LoginView(activity, engine);
		addView(loginView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		loginView.layout(0, 0, r - l, b - t);
	}
}
