/*
 * Draws stroked concentric circles around the view's center that move outward endlessly and fade
 * as they near the corners. The paint and ring gap come from styled attributes at construction,
 * and onSizeChanged sets the center, the corner distance and the first radius. While the view is
 * attached, a repeating animator moves an offset across one gap, and each update redraws the view.
 */
package com.fenvitix.mvvm.view.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.fenvitix.R
import com.fenvitix.utils.Logger
import kotlin.math.hypot

class WavesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.wavesViewStyle
) : View(context, attrs, defStyleAttr) {

    private var center = PointF(0f, 0f)
    private var maxRadius = 0f
    private var initialRadius = 40f
    private val wavePaint: Paint
    private val waveGap: Float
    private var waveRadiusOffset = 0f
    private var waveAnimator: ValueAnimator? = null

    val TAG: String = javaClass.simpleName

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WavesView, defStyleAttr, 0).run{
            wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = getColor(R.styleable.WavesView_waveColor, Color.WHITE)
                strokeWidth = getDimension(R.styleable.WavesView_waveStrokeWidth, 5f)
                style = Paint.Style.STROKE
            }

            waveGap = getDimension(R.styleable.WavesView_waveGap, 150f)

            recycle()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        center.set(width/2f, height/2f)
        maxRadius = hypot(center.x, center.y)
        // Example: a 600-pixel-wide view with the default 150 gap starts its first ring at radius
        // 4.
        initialRadius = width / waveGap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Concentric circles, fading out as they approach the corners
        var radius = initialRadius + waveRadiusOffset
        while (radius < maxRadius) {
            // Alpha falls linearly from 255 at the center to 0 at maxRadius, the corner distance;
            // the loop ends before that radius.
            val alpha =  (255 - (radius / maxRadius * 255).toInt())
            wavePaint.alpha = alpha
            canvas.drawCircle(center.x, center.y, radius, wavePaint)
            radius += waveGap
        }
    }

    private fun setWaveRadiusOffset(value: Float){
        waveRadiusOffset = value
        postInvalidateOnAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Sweeping exactly one gap makes the last frame match the first with every ring shifted by
        // one, so RESTART shows no jump.
        val valueAnimator = ValueAnimator.ofFloat(0f, waveGap).apply {
            addUpdateListener {
                setWaveRadiusOffset(it.animatedValue as Float)
            }
            duration = 1500L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
            Logger.d(TAG, "started")
        }

        waveAnimator = valueAnimator
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the update callbacks from invalidating a detached view; the next attach
        // creates a new animator.
        waveAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
