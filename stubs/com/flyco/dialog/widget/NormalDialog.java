/* Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog.widget), not served by any registry:
   a Dialog with an optional title, a content text and up to three buttons, styled by the
   chained setters; views are built on show(). */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {

    private final Context context;
    private String title = "", content = "";
    private String[] btnText = {"取消", "确定"};
    private int[] btnTextColor = {};
    private float[] btnTextSize = {};
    private boolean titleShow = true;
    private int btnNum = 2, contentGravity = Gravity.CENTER_VERTICAL, bgColor = Color.WHITE;
    private int titleTextColor = Color.BLACK, contentTextColor = Color.DKGRAY, lineColorRes;
    private float titleTextSize = 17, contentTextSize = 14, cornerRadius = 3;
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public NormalDialog title(String title) { this.title = title; return this; }

    public NormalDialog titleTextColor(int color) { titleTextColor = color; return this; }

    public NormalDialog titleTextSize(float sp) { titleTextSize = sp; return this; }

    public NormalDialog isTitleShow(boolean show) { titleShow = show; return this; }

    /**
     * Read as a colour resource id (passed to ContextCompat.getColor), whereas FlycoDialog takes
     * this value as a colour int.
     */
    public NormalDialog titleLineColor(int colorRes) { lineColorRes = colorRes; return this; }

    public NormalDialog content(String content) { this.content = content; return this; }

    public NormalDialog contentGravity(int gravity) { contentGravity = gravity; return this; }

    public NormalDialog contentTextColor(int color) { contentTextColor = color; return this; }

    public NormalDialog contentTextSize(float sp) { contentTextSize = sp; return this; }

    public NormalDialog bgColor(int color) { bgColor = color; return this; }

    public NormalDialog cornerRadius(float dp) { cornerRadius = dp; return this; }

    /** Only one style (title over content over a row of buttons) is drawn. */
    public NormalDialog style(int style) { return this; }

    public NormalDialog btnNum(int num) { btnNum = num; return this; }

    public NormalDialog btnText(String... text) { btnText = text; return this; }

    public NormalDialog btnTextColor(int... colors) { btnTextColor = colors; return this; }

    public NormalDialog btnTextSize(float... sizes) { btnTextSize = sizes; return this; }

    public void setOnBtnClickL(OnBtnClickL... listeners) { this.listeners = listeners; }

    @Override
    public void show() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * dp);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(cornerRadius * dp);
        box.setBackground(bg);
        if (titleShow) box.addView(text(title, titleTextColor, titleTextSize, Gravity.CENTER, pad));
        if (titleShow && lineColorRes != 0) box.addView(line(lineColorRes), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        box.addView(text(content, contentTextColor, contentTextSize, contentGravity, pad));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < Math.min(btnNum, btnText.length); i++) {
            TextView b = text(btnText[i], i < btnTextColor.length ? btnTextColor[i] : Color.BLACK,
                    i < btnTextSize.length ? btnTextSize[i] : 15, Gravity.CENTER, pad);
            int at = i;
            b.setOnClickListener(v -> {
                if (at < listeners.length && listeners[at] != null) listeners[at].onBtnClick();
                else dismiss();
            });
            row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (lineColorRes != 0) box.addView(line(lineColorRes), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        box.addView(row);
        setContentView(box, new android.view.ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        super.show();
    }

    private TextView text(String s, int color, float sp, int gravity, int pad) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(gravity);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private View line(int colorRes) {
        View v = new View(context);
        v.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return v;
    }
}
