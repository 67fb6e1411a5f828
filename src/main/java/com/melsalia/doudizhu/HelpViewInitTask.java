/*
 * Builds the HelpView's bitmaps with initBitmap, and only then clears its loading flag.
 */
package com.melsalia.doudizhu;

final class HelpViewInitTask implements Runnable {
    final HelpView helpView;
    HelpViewInitTask(HelpView helpView) {
        this.helpView = helpView;
    }
    @Override
    public final void run() {
        helpView.initBitmap();
        helpView.loading = false;
    }
}
