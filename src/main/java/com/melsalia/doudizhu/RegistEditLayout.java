/*
 * Builds one registration input field inside a RelativeLayout. The constructor inflates an
 * account, e-mail or password layout by type, takes out the EditText with id
 * register_userName_editText, detaches it, styles it and adds it as this layout's only child.
 * onLayout places that child at the top-left, sized from an 800x480 design to the screen, and
 * getText reads its content.
 */
package com.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class RegistEditLayout extends RelativeLayout {
    EditText editText = null;
    /**
     * Width given to the constructor; onLayout uses it to choose between a scaled size and a fixed
     * size.
     */
    int layoutWidth = 0;

    // type: 1 = account, 2 = password, 3 = e-mail address
    public RegistEditLayout(Context context, int width, int type) {
        super(context);
        layoutWidth = width;

        this.setBackgroundResource(R.drawable.edit800);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = null;
        // Any type other than 1 or 3 gets the password layout, but only type 2 gets masking and
        // the password hint.
        if (type == 1)
            view = (ViewGroup) inflate(context, R.layout.user_edit, null);
        else if (type == 3)
            view = (ViewGroup) inflate(context, R.layout.user_email, null);
        else
            view = (ViewGroup) inflate(context, R.layout.user_pwd, null);

        // Each of the three layouts must hold a view with this id, or editText stays null and the
        // next call throws NullPointerException.
        editText = view.findViewById(R.id.register_userName_editText);

        // detach the edit text from the inflated layout so it can be added here
        view.removeAllViews();

        editText.setTextSize(14);
        editText.setTextColor(Color.WHITE);
        editText.setHint("請輸入賬號");
        if (type == 2) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setHint("請輸入密碼，請不要使用和電子郵件相同的密碼");
        } else if (type == 3) {
            editText.setHint("電子郵件地址");
        }
        editText.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(editText);
    }

    public int changePix_X(int pix) {
        // Multiplies before dividing to keep integer precision, e.g. screenWidth 1280 and pix 443
        // give 708.
        return (MelsaliaApplication.getInstance().screenWidth * pix / 800);
    }

    public int changePix_X(int pix, int width) {
        return (width * pix / 800);
    }

    public int changePix_Y(int pix) {
        // For example, screenHeight 720 and pix 82 give 123.
        return (MelsaliaApplication.getInstance().screenHeight * pix / 480);
    }

    public int changePix_Y(int pix, int height) {
        return (height * pix / 480);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Child 0 is the edit text added in the constructor.
        View ed = getChildAt(0);
        ed.setVisibility(VISIBLE);
        if (layoutWidth >= 800)
            ed.layout(0, 0, changePix_X(443), changePix_Y(82));
        else
            ed.layout(0, 0, 270, 58);
    }

    public String getText() {
        // Leading and trailing spaces are dropped, so input of only spaces reads as empty.
        return editText.getText().toString().trim();
    }
}
