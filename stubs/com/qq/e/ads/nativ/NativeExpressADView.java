// Stand-in for the ad SDK (com.qq.e): the native express ad's view, declared by the app and never used.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
}
