/*
 * Stand-in for com.warkiz.widget.IndicatorSeekBar (not served here): a SeekBar whose range comes
 * from android:min and android:max, which snaps to evenly spaced ticks once tick texts are given
 * (one text a tick) and draws the non-empty texts under the track.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Snaps every progress, whether set in code or by touch, to the nearest of the evenly spaced ticks
 * given by the tick texts, after clamping it to min and max: with min 0, max 100 and five texts
 * the step is 25, so 60 becomes 50. An off-tick value is set again, snapped, so onSeeking only
 * ever gets the snapped progress.
 */
public class IndicatorSeekBar extends SeekBar {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] tickTexts = new String[0];
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(12 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) (18 * density));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int snapped = snap(progress);
                if (snapped != progress) {
                    IndicatorSeekBar.super.setProgress(snapped);
                } else if (listener != null) {
                    listener.onSeeking(new SeekParams(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setProgress(float progress) {
        super.setProgress(snap(progress));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** One text per tick, from min to max; an empty text leaves its tick unlabelled. */
    public void customTickTexts(String[] texts) {
        tickTexts = texts.clone();
        invalidate();
    }

    /** The same as customTickTexts. */
    public void setTickLabels(String[] texts) {
        customTickTexts(texts);
    }

    private int snap(float value) {
        int min = getMin();
        int max = getMax();
        float clamped = Math.max(min, Math.min(max, value));
        if (tickTexts.length < 2) {
            return Math.round(clamped);
        }
        float step = (max - min) / (float) (tickTexts.length - 1);
        return Math.round(min + Math.round((clamped - min) / step) * step);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float y = getHeight() - labelPaint.descent();
        for (int i = 0; i < tickTexts.length && tickTexts.length > 1; i++) {
            if (tickTexts[i] != null && !tickTexts[i].isEmpty()) {
                canvas.drawText(tickTexts[i], left + width * i / (tickTexts.length - 1), y, labelPaint);
            }
        }
    }
}
