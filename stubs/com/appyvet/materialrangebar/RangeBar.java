// Small replacement for the Material RangeBar library (not served): a bar over the ticks
// tickStart..tickEnd (step tickInterval) with two pins, or one (the right) pin when
// app:mrb_rangeBar="false"; touch moves the nearest pin. The layout sets app:mrb_tickStart,
// app:mrb_tickEnd, app:mrb_tickInterval, app:mrb_rangeBar (declared in res/values/attrs_rangebar.xml).
// The listener hears every pin move, programmatic ones included.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onTouchStarted(RangeBar rangeBar);

        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);

        void onTouchEnded(RangeBar rangeBar);
    }

    private float tickStart = 1, tickEnd = 5, tickInterval = 1;
    private boolean rangeBar = true;
    private int leftIndex, rightIndex;
    private boolean movingLeft;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    /**
     * Only the four mrb_ attributes named below are read, so the library's other attributes, such
     * as pin and bar colors, have no effect here.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "mrb_tickStart": tickStart = attrs.getAttributeFloatValue(i, tickStart); break;
                case "mrb_tickEnd": tickEnd = attrs.getAttributeFloatValue(i, tickEnd); break;
                case "mrb_tickInterval": tickInterval = attrs.getAttributeFloatValue(i, tickInterval); break;
                case "mrb_rangeBar": rangeBar = attrs.getAttributeBooleanValue(i, true); break;
            }
        }
        rightIndex = tickCount() - 1;
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Values outside tickStart..tickEnd are clamped to the nearest end tick here, where the
     * library throws IllegalArgumentException.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setPins(indexOf(leftPinValue), indexOf(rightPinValue));
    }

    /**
     * An out-of-range value is clamped to the nearest end tick, where the library throws
     * IllegalArgumentException.
     */
    public void setSeekPinByValue(float pinValue) {
        setPins(leftIndex, indexOf(pinValue));
    }

    public String getLeftPinValue() {
        return valueAt(leftIndex);
    }

    public String getRightPinValue() {
        return valueAt(rightIndex);
    }

    private int tickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    private int indexOf(float value) {
        return Math.max(0, Math.min(tickCount() - 1, Math.round((value - tickStart) / tickInterval)));
    }

    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private void setPins(int left, int right) {
        leftIndex = rangeBar ? Math.min(left, right) : 0;
        rightIndex = Math.max(leftIndex, right);
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
        }
    }

    private float xOf(int index) {
        float margin = 16 * dp;
        return margin + (getWidth() - 2 * margin) * index / Math.max(1, tickCount() - 1);
    }

    private int indexAt(float x) {
        float margin = 16 * dp;
        float fraction = (x - margin) / Math.max(1, getWidth() - 2 * margin);
        return Math.max(0, Math.min(tickCount() - 1, Math.round(fraction * (tickCount() - 1))));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f;
        paint.setStrokeWidth(3 * dp);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(xOf(0), y, xOf(tickCount() - 1), y, paint);
        paint.setColor(0xFF00897B);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        for (int index : rangeBar ? new int[]{leftIndex, rightIndex} : new int[]{rightIndex}) {
            canvas.drawCircle(xOf(index), y, 8 * dp, paint);
            canvas.drawText(valueAt(index), xOf(index), y - 14 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                float toLeft = Math.abs(x - xOf(leftIndex)), toRight = Math.abs(x - xOf(rightIndex));
                movingLeft = rangeBar && (toLeft < toRight || toLeft == toRight && x < xOf(leftIndex));
                if (listener != null) listener.onTouchStarted(this);
                // fall through: the pin jumps to the touch
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(x);
                if (movingLeft && index != leftIndex) {
                    setPins(Math.min(index, rightIndex), rightIndex);
                } else if (!movingLeft && index != rightIndex) {
                    setPins(leftIndex, Math.max(index, leftIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onTouchEnded(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
