/*
 * Shows a dialog centred on screen, nine tenths as wide as the default display, with height
 * wrapping its content; a touch outside does not close it. The window manager, taken from the
 * context or passed in, gives the display size in onCreate, where the layout id chosen at
 * construction becomes the content view. dispatchKeyEvent consumes every key event.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

public class MyDialog extends Dialog {

    Context context;
    int layoutid;
    WindowManager wm = null;
    int theme;

    public MyDialog(Context context) {
        super(context);
        this.context = context;
        this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The theme goes to the Dialog superclass, which styles the window with it.
     */
    public MyDialog(Context context, WindowManager wm, int layoutid, int theme) {
        super(context, theme);
        this.layoutid = layoutid;
        this.context = context;
        this.wm = wm;// 由于dialog没有继承自Activity,所以需要WindowManager，否则无法获取屏幕大小
        this.theme = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        // The one-argument constructor takes wm from the context and has no layout id, so the
        // caller sets the content itself.
        Display d = wm.getDefaultDisplay();
        if (layoutid != 0) {
            setContentView(layoutid);
        }

        setCanceledOnTouchOutside(false);
        // A display 1080 pixels wide gives (int)(1080 * 0.9) = 972; the cast drops any fraction.
        getWindow().setLayout((int) (d.getWidth() * 0.9),
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * 复写dispatchKeyEvent(KeyEvent event)方法，截获所有按键事件（包括BACK键），让其无效
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 判断是否为按下BACK键的动作
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int repeatCount = event.getRepeatCount();
        }
        // The superclass is never called, so no key reaches the dialog's own views or its default
        // handling.
        return true;
    }

}
