/*
 * Draws a row of stars and fills the part of it that the rating covers. Each star sits in a square
 * cell of starSize plus a margin on both sides. onMeasure and onDraw use the same cell size, so
 * the measured width always fits the drawn row. Every star is drawn grey first, then drawn again
 * in the filled colour, clipped to the covered fraction. setRating is the only way to write
 * rating; the touch handler set up in init gets this view.
 */
package com.jalravia.mytracker.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.location.StarRatingTouchListener

/**
 * A row of maxRating stars, filled up to the rating. A touch sets the rating through
 * StarRatingTouchListener, which tells the listener.
 */
class StarRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnRatingChangedListener {
        fun onRatingChanged(rating: Float)
    }

    private val density = resources.displayMetrics.density
    var isIndicator = false
    /**
     * Sizes are in pixels: 36 dp times density, so 108 px at density 3.
     */
    var starSize = 36 * density
    var margin = 4 * density
    var stepSize = 1f
    var roundUp = true
    var maxRating = 5f
    /**
     * setRating keeps this within 0..maxRating.
     */
    var rating = 0f
        private set
    private var listener: OnRatingChangedListener? = null
    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFB300.toInt() }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFBDBDBD.toInt() }
    private val star = Path()

    init {
        setOnTouchListener(StarRatingTouchListener(this))
    }

    fun setOnRatingChangedListener(listener: OnRatingChangedListener?) {
        this.listener = listener
    }

    /** The listener hears of a user's rating only when it changes, as a rating bar tells it. */
    fun setRating(rating: Float, fromUser: Boolean) {
        val old = this.rating
        // With maxRating 5, setRating(7f, …) stores 5 and a negative value stores 0.
        this.rating = rating.coerceIn(0f, maxRating)
        invalidate()
        // This compares against the clamped value. A user touch that lands on the current rating
        // raises no callback, and calls with fromUser false never do.
        if (fromUser && this.rating != old) listener?.onRatingChanged(this.rating)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 the defaults give a 72 + 16 = 88 px cell, so five stars ask for 440 × 88
        // px, which resolveSize may shrink to fit the spec.
        val full = starSize + margin * 2
        setMeasuredDimension(
            resolveSize((full * maxRating).toInt(), widthMeasureSpec),
            resolveSize(full.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val full = starSize + margin * 2
        // maxRating is truncated here, so 4.5 draws only four stars.
        for (i in 0 until maxRating.toInt()) {
            buildStar(margin + i * full, margin)
            canvas.drawPath(star, emptyPaint)
            // The part of this star that the rating covers, from 0 to 1.
            val part = (rating - i).coerceIn(0f, 1f)
            if (part > 0f) {
                canvas.save()
                // Rating 2.5 gives star index 2 a part of 0.5, so only the left half of the third
                // star is filled. save and restore keep this clip from reaching the next star.
                canvas.clipRect(margin + i * full, 0f, margin + i * full + starSize * part, full)
                canvas.drawPath(star, filledPaint)
                canvas.restore()
            }
        }
    }

    /**
     * Places ten points 36° apart, alternating between radius r and 0.4 r. It starts at −90°, so
     * the first point is straight up, because screen y grows downward.
     */
    private fun buildStar(left: Float, top: Float) {
        val r = starSize / 2
        val cx = left + r
        val cy = top + r
        // The single Path is reused for every star, so it must be cleared or the outlines would
        // pile up.
        star.reset()
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else r * 0.4f
            val angle = Math.PI / 5 * k - Math.PI / 2
            val x = cx + (radius * Math.cos(angle)).toFloat()
            val y = cy + (radius * Math.sin(angle)).toFloat()
            if (k == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }
}
