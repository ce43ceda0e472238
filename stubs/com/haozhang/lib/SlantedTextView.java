// Stand-in for the SlantedTextView library's com.haozhang.lib.SlantedTextView: a band across the view's
// top-left corner with a line of text along it.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    /**
     * In this stub the colours, 12sp text size and top-left corner are fixed, and attrs only goes
     * to View, unlike the library, which sets these from its slanted XML attributes.
     */
    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.rgb(0xD8, 0x43, 0x15));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float thickness = size / 3f;
        band.reset();
        band.moveTo(size - thickness, 0);
        band.lineTo(size, 0);
        band.lineTo(0, size);
        band.lineTo(0, size - thickness);
        band.close();
        canvas.drawPath(band, bandPaint);

        float centre = size - thickness / 2f;
        canvas.save();
        canvas.rotate(-45, centre / 2f, centre / 2f);
        canvas.drawText(text, centre / 2f, centre / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        canvas.restore();
    }
}
