/*
 * Stand-in for com.warkiz.widget.SeekParams (not served here): the progress an IndicatorSeekBar
 * has reached.
 */
package com.warkiz.widget;

public class SeekParams {
    /**
     * Progress only, unlike the library's.
     */
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
