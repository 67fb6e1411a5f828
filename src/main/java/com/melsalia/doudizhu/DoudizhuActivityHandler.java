/*
 * Message dispatcher for the activity. Each message.what code switches screens, shows text, runs
 * an ad, share or Wx pay action, or changes kdpCount in the "doudizhu" preferences. Codes that are
 * not listed, and those with empty branches (3, 5, 8, 11, 22, 100, 102, 104), do nothing. Codes
 * 103 and 111 need a String in obj; 88 needs a price string.
 */
package com.melsalia.doudizhu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DoudizhuActivityHandler extends Handler {
  final DoudizhuActivity activity;

  DoudizhuActivityHandler(DoudizhuActivity doudizhuActivity) {
    this.activity = doudizhuActivity;
  }

  /**
   * A single if/else chain on message.what; the codes are distinct, so the branch order does not
   * change the result.
   */
  public final void handleMessage(Message message) {
    if (message.what == 1) {
      this.activity.initMenuView();
    }
    else if (message.what == 2) {
      this.activity.initGameView();
    }
    else if (message.what == 3) {
    }
    else if (message.what == 4) {
      // leaving a grab-landlord online table: back to the room
      this.activity.initDdzNetRoomView();
    }
    else if (message.what == 5) {
    }
    else if (message.what == 6) {
      this.activity.initRegistView();
    }
    else if (message.what == 7) {
      this.activity.initLoginView();
    }
    else if (message.what == 8) {
    }
    else if (message.what == 9) {
      this.activity.initMenuView();
      this.activity.gameEngine.startNetGame();
    }
    else if (message.what == 10) {
      this.activity.initPayView();
    }
    else if (message.what == 11) {
    }
    else if (message.what == 12) {
      this.activity.initHelpView();
    }
    else if (message.what == 13) {
      this.activity.initDdzGameView();
    }
    else if (message.what == 14) {
      this.activity.initMenuViewLoginDdz();
    }
    else if (message.what == 15) {
      this.activity.initDdzNetRoomView();
    }
    else if (message.what == 19) {
      this.activity.initChooseGameView();
    }
    else if (message.what == 21) {
      // For 21, logged-in players only get a game redraw. Others see the interstitial only if
      // MayShowAd allows it, the ad object exists, and interstitialClosed is true.
      this.activity.gameEngine.bshowingad = false;
      if (this.activity.gameEngine.isGameLoggedIn) {
        this.activity.gameEngine.bshowingad = false;
        this.activity.gameEngine.bneedgameredraw = true;
      } else if (this.activity.MayShowAd()) {
        if ((this.activity.iGdtAd != null) && (this.activity.interstitialClosed)) {
          this.activity.iGdtAd.show();
        }
      }
    }
    else if (message.what == 22) {
    }
    else if (message.what == 30) {
      // For 30 and 31, both JoyWx share flags are reset before shareWebpage is called with 1 or 0
      // respectively.
      JoyWx.bLoadWx = false;
      JoyWx.bShareSuc = false;
      DoudizhuActivity.shareWebpage(this.activity, 1);
    }
    else if (message.what == 31) {
      JoyWx.bLoadWx = false;
      JoyWx.bShareSuc = false;
      DoudizhuActivity.shareWebpage(this.activity, 0);
    }
    else if (message.what == 80) {
      this.activity.gameEngine.countdown = 15;
      this.activity.gameEngine.countdownDone = false;
    }
    else if (message.what == 81) {
      // For 81, kdpCount is lowered by one and written synchronously to the "doudizhu" preferences
      // under "kdpCount".
      DoudizhuActivity doudizhuActivity = this.activity;
      doudizhuActivity.gameEngine.kdpCount = (doudizhuActivity.gameEngine.kdpCount - 1);
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("doudizhu", 0).edit();
      editor.putInt("kdpCount", this.activity.gameEngine.kdpCount);
      editor.commit();
    }
    else if (message.what == 82) {
      // For 82, a set gbfreead flag is consumed: it adds 3 to kdpCount and stores getnowtime()
      // under "freeaddata" in the same commit. Without the flag, only the failure text is shown.
      if (this.activity.gameEngine.gbfreead) {
        this.activity.gameEngine.gbfreead = false;
        DoudizhuActivity doudizhuActivity2 = this.activity;
        doudizhuActivity2.gameEngine.kdpCount = (doudizhuActivity2.gameEngine.kdpCount + 3);
        SharedPreferences.Editor editor2 = this.activity.getSharedPreferences("doudizhu", 0).edit();
        editor2.putString("freeaddata", this.activity.getnowtime());
        editor2.putInt("kdpCount", this.activity.gameEngine.kdpCount);
        editor2.commit();
        this.activity.ShowMessage("觀看視頻廣告獲取失敗，系統贈送你3個看底牌道具（每日贈送一次）！");
      } else {
        this.activity.ShowMessage("獲取視頻廣告失敗！請休息一會再嘗試");
      }
    }
    else if (message.what == 100) {
    } else {
      // 101 closes through MyClose; the remaining codes continue in this nested chain.
      if (message.what == 101) {
        this.activity.MyClose();
      } else {
        if (message.what == 102) {
        }
        else if (message.what == 103) {
          // For 103, obj must be a String, because the cast throws on any other type.
          String str = (String)message.obj;
          this.activity.ShowMessage(str);
        }
        else if (message.what == 104) {
        }
        else if (message.what == 105) {
          this.activity.HintShouChong();
        }
        else if (message.what == 111) {
          Toast.makeText(this.activity, (String)message.obj, Toast.LENGTH_SHORT).show();
        }
        else if (message.what == 88) {
          // For 88, the price maps to a config id: "6.00" gives "2", "10.00" "3", "30.00" "4",
          // "50.00" "5", "100.00" "6". Any other text, for example "6.0", gives "1". equals is
          // called on the literal, so a null obj also gives "1".
          this.activity.payAmount = ((String)message.obj);
          if ("6.00".equals(this.activity.payAmount)) {
            this.activity.pay_config_id = "2";
          } else if ("10.00".equals(activity.payAmount)) {
            this.activity.pay_config_id = "3";
          } else if ("30.00".equals(this.activity.payAmount)) {
            this.activity.pay_config_id = "4";
          } else if ("50.00".equals(this.activity.payAmount)) {
            this.activity.pay_config_id = "5";
          } else if ("100.00".equals(this.activity.payAmount)) {
            this.activity.pay_config_id = "6";
          } else {
            this.activity.pay_config_id = "1";
          }

        }
        else if (message.what == 121) {
          // 121 and 122 pay with whatever pay_config_id is current, for example one set earlier by
          // 88.
          this.activity.WxPay();
        }
        else if(message.what == 122) {
          this.activity.WxPay();
        }
        else if (message.what == 123) {
          // For 123 while logged in, a share with bCanclead set shows nothing. Offline, it shows a
          // thank-you text instead.
          if (!this.activity.gameEngine.isGameLoggedIn) {
            if (!JoyWx.bCanclead) {
              this.activity.ShowMessage("分享成功！ ");
            }
            else {
              this.activity.ShowMessage("感谢您的分享！");
            }
          } else {
            if (!JoyWx.bCanclead) {
              this.activity.ShowMessage("分享成功！ ");
            }
          }
        }
        else if (message.what == 124) {
          this.activity.ShowMessage("分享失败了：（");
        }
        else if (message.what == 125) {
          // For 125, config id "1" is forced before paying.
          this.activity.pay_config_id = "1";
          this.activity.WxPay();
        }
        else if (message.what == 126) {
          // For 126, logged-in players get RefreshMoney. Offline players get 50 more kdpCount,
          // which is saved, plus SaveHavePrize. Both then see the success text.
          if(this.activity.gameEngine.isGameLoggedIn) {
            this.activity.RefreshMoney();
          } else {
            DoudizhuActivity doudizhuActivity3 = this.activity;
            doudizhuActivity3.gameEngine.kdpCount = (doudizhuActivity3.gameEngine.kdpCount + 50);
            SharedPreferences.Editor editor3 = this.activity.getSharedPreferences("doudizhu", 0).edit();
            editor3.putInt("kdpCount", this.activity.gameEngine.kdpCount);
            editor3.commit();
            this.activity.SaveHavePrize();
          }
          this.activity.ShowMessage("支付成功！");

        } else if (message.what == 127) {
          this.activity.ShowMessage("微信支付失败！");

        } else if(message.what == 128) {
          this.activity.ShowGdtVideo();
        }
      }
    }
  }
}
