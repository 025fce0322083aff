/*
 * Draws a thin bar in fixed colours with a "N%" label between its reached and unreached parts. The
 * constructor turns dp and sp sizes into pixels. onMeasure makes the view as tall as the taller of
 * the label and the bar. onDraw places the label by the progress value, so the label moves along
 * the track as setProgress changes it.
 */
package com.synedex.yhr.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar of 0 to 100 with its percentage drawn where the filled part ends.
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = Color.rgb(66, 145, 241);
    private static final int UNREACHED_COLOR = Color.rgb(204, 204, 204);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 3 * density;
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Progress in percent; values outside 0 to 100 are held to that range. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the taller of the text line and the 2dp bar, plus the vertical padding.
        int height = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(), barHeight)) + getPaddingTop() + getPaddingBottom();
        // The width is what the parent offers; resolveSize caps the height at an AT_MOST limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The track for the label leaves out the label width and the gaps on both sides of it, so
        // at 100 the label ends at the right edge. For example, 200px usable, a 30px label and 6px
        // gaps at 50 give left + (200-30-12)*0.5 = left + 79.
        float textStart = left + (right - left - textWidth - 2 * textGap) * progress / 100f;
        // At 0 no reached bar is drawn.
        if (textStart > left) {
            canvas.drawRect(left, centerY - barHeight / 2, textStart, centerY + barHeight / 2, reachedPaint);
        }
        // Subtracting half of descent + ascent puts the text's vertical centre on centerY.
        canvas.drawText(text, textStart + textGap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float barStart = textStart + textWidth + 2 * textGap;
        // At 100 barStart equals right, so no unreached bar is drawn.
        if (barStart < right) {
            canvas.drawRect(barStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
