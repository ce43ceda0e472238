// Stand-in for the CircularDialog library's com.example.circulardialog.CDialog: a small dialog with a message,
// coloured by its kind (11 success, 12 warning, 13 error), that closes itself after the given duration.
package com.example.circulardialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class CDialog {

    private final Context context;
    private String message;
    private int kind;
    private int duration;
    private int textSize;

    public CDialog(Context context) {
        this.context = context;
    }

    /** size is accepted as the callers pass it; this stand-in has one size. */
    public CDialog createAlert(String message, int kind, int size) {
        this.message = message;
        this.kind = kind;
        return this;
    }

    /** The animation is accepted as the callers pass it; this stand-in shows the dialog without one. */
    public CDialog setAnimation(int animation) {
        return this;
    }

    public CDialog setDuration(int durationMs) {
        this.duration = durationMs;
        return this;
    }

    public CDialog setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
        return this;
    }

    public void show() {
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        if (textSize > 0) {
            text.setTextSize(textSize);
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(kind == 11 ? Color.rgb(0x2E, 0x7D, 0x32)
                : kind == 12 ? Color.rgb(0xF9, 0xA8, 0x25) : Color.rgb(0xC6, 0x28, 0x28));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(text);
        dialog.show();
        if (duration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, duration);
        }
    }
}
