/*
 * Draws a circular skip button: a filled disc, a full background ring, a white arc sweeping
 * clockwise from the top in proportion to mProgress out of 100, and centred text. initAttrs fixes
 * sizes and colours, and initVariable turns them into Paint objects, so the constructors must call
 * them in that order. setProgress and setText store new values and request a redraw through
 * postInvalidate.
 */
package com.ixbevan.adsdk.huawei.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixbevan.adsdk.utils.Utils;

public class SkipView extends View {

    private float mRadius;
    private float mRingRadius;
    private float mStrokeWidth;
    private int mCircleColor;
    private int mRingColor;
    private int mRingBgColor;

    private int mProgress;
    /**
     * Denominator of the sweep; progress 25 gives 25 / 100 * 360 = 90 degrees.
     */
    private int mTotalProgress = 100;

    private int mTxtColor;
    private int mTxtSize;
    private String mText = "Skip";
    private float mTxtHeight;
    private float mTxtWidth;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mRingPaintBg;
    private Paint mTextPaint;

    private int mXCenter;
    private int mYCenter;


    public SkipView(Context context) {
        super(context);
        initAttrs(context, null);
        initVariable();
    }

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The AttributeSet is not read; every size is hard-coded in dp and converted with
        // Utils.dip2px.
        mRadius = Utils.dip2px(context, 16f);
        mStrokeWidth = Utils.dip2px(context, 2f);
        mCircleColor = 0x8C6F6F6F;
        mRingColor = Color.WHITE;
        mRingBgColor = 0x8C6F6F6F;
        // Starts full, so the whole ring is drawn until setProgress lowers it.
        mProgress = 100;
        mTxtColor = Color.WHITE;
        mTxtSize = Utils.dip2px(context, 12f);

        // With a 16dp disc and 2dp stroke the ring's centre line sits at 17dp, so the stroke spans
        // 16dp to 18dp and hugs the disc edge.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTxtColor);
        mTextPaint.setTextSize(mTxtSize);
        Paint.FontMetrics fmPaint = mTextPaint.getFontMetrics();
        // Ascent-to-descent height rounded up; onDraw offsets the baseline by a quarter of it.
        mTxtHeight = (int) Math.ceil(fmPaint.descent - fmPaint.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed each draw, but the radii are fixed, so a view smaller than
        // about 36dp clips the ring.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        // 画默认圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        // 画默认圆弧
        RectF loadingRect = new RectF();
        loadingRect.left = mXCenter - mRingRadius;
        loadingRect.top = mYCenter - mRingRadius;
        // Equals the centre plus mRingRadius, so the rectangle is a square bounding the ring.
        loadingRect.right = mXCenter - mRingRadius + 2 * mRingRadius;
        loadingRect.bottom = mYCenter - mRingRadius + 2 * mRingRadius;
        canvas.drawArc(loadingRect, 0, 360, false, mRingPaintBg);

        // 画进度圆弧
        if (mProgress > 0) {
            RectF loadingRect2 = new RectF();
            loadingRect2.left = mXCenter - mRingRadius;
            loadingRect2.top = mYCenter - mRingRadius;
            loadingRect2.right = mXCenter - mRingRadius + 2 * mRingRadius;
            loadingRect2.bottom = mYCenter - mRingRadius + 2 * mRingRadius;
            // A start angle of -90 begins at twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(loadingRect2, -90, (float) mProgress / (float) mTotalProgress * 360, false, mRingPaint);
        }

        // 画文字
        mTxtWidth = mTextPaint.measureText(mText, 0, mText.length());
        // Centred horizontally by half the measured width; the baseline sits a quarter line height
        // below centre to roughly centre the glyphs.
        canvas.drawText(mText, mXCenter - mTxtWidth / 2, mYCenter + (mTxtHeight / 4), mTextPaint);
    }

    /**
     * 设置加载的数值
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        postInvalidate();
    }

    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(String text) {
        // Must be non-null, because onDraw calls mText.length().
        this.mText = text;
        postInvalidate();
    }
}
