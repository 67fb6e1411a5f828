package com.melsalia.doudizhu;

final class MenuViewInitTask implements Runnable {
    final MenuView menuView;
    MenuViewInitTask(MenuView menuView) {
        this.menuView = menuView;
    }
    @Override
    public final void run() {
        // Bitmaps load first, so the splash ends only once they are ready.
        menuView.initBitmap();
        menuView.showSplash = false;
        menuView.bneedredraw = true;
    }
}
