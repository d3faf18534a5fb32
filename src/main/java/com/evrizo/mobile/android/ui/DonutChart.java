/*
 * Draws a ring chart as a square view 2 × size on each side, where size comes from the donutSize
 * attribute. The constructor derives nested square bounds from size. onDraw walks the list set by
 * setChartPortions and turns each value/total into a whole-percent sweep. drawArc then draws each
 * sweep as a ring segment, starting at the top and going clockwise. Every segment reuses the
 * single fillPaint, whose shader setGradient replaces before each draw, and a selected chart adds
 * a gray disc in the hole.
 */
package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;

public class DonutChart extends View {
    Paint   fillPaint;
    Path    arcPath;
    Path    clipPath;
    Paint   shadowPaint;

    boolean selected = false;

    RectF   outerBounds;
    RectF   innerBounds;
    RectF   ringBounds;
    RectF   centerBounds;

    private ArrayList<ChartPortion>     chartPortions = null;
    private float size;

    /**
     * Builds an annular sector: the outer arc runs from startAngle by sweepAngle, then the inner
     * arc runs back the other way from the end angle, and close() joins the two ends. Angles are
     * in degrees, clockwise from three o'clock.
     */
    public void drawArc(Canvas canvas, Paint paint, float startAngle, float sweepAngle) {
        arcPath = new Path();
        arcPath.reset();
        arcPath.arcTo(outerBounds, startAngle, sweepAngle, false);
        arcPath.arcTo(innerBounds, startAngle + sweepAngle, -sweepAngle, false);
        arcPath.close();

        canvas.drawPath(arcPath, paint);
    }

    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If donutSize is absent, size falls back to 20 px.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DonutChart, 0, 0);
        try {
            size = a.getDimension(R.styleable.DonutChart_donutSize, 20);
        } finally {
            a.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(size / 14);


        shadowPaint = new Paint();
        shadowPaint.setColor(0xF0000000);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(6);
        shadowPaint.setMaskFilter(new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.SOLID));

        clipPath = new Path();
        outerBounds = new RectF();
        innerBounds = new RectF();
        ringBounds = new RectF();
        centerBounds = new RectF();

        // Margins scale with size, so the chart keeps its proportions at any size. With size 100
        // the view is 200 px, the outer oval spans 3.8 to 196.2 and the inner one 19.8 to 180.2, a
        // ring 16 px thick; the center disc (24.8 to 175.2) sits 5 px inside the hole.
        float outerMargin = size * 0.038f;
        float innerMargin = size * 0.198f;
        float ringMargin = size * 0.019f;
        float centerMargin = size * 0.248f;

        ringBounds.set(ringMargin, ringMargin, 2 * size - ringMargin, 2 * size - ringMargin);
        outerBounds.set(outerMargin, outerMargin, 2 * size - outerMargin, 2 * size - outerMargin);
        innerBounds.set(innerMargin, innerMargin, 2 * size - innerMargin, 2 * size - innerMargin);
        centerBounds.set(centerMargin, centerMargin, 2 * size - centerMargin, 2 * size - centerMargin);
    }


    public void setGradient(int col1, int col2) {
        // Centered on the view's middle with radius size - 5, which must be positive, so size must
        // be above 5. col1 holds to 60% of the radius and blends into col2 by 95%; beyond that the
        // edge color is clamped.
        RadialGradient gradient = new RadialGradient(size, size, size - 5, new int[]{col1, col2}, new float[]{0.6f, .95f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

    }

    /**
     * The flag lives here only; setSelected below does not call super, so View's own selected and
     * drawable state stay unchanged.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(chartPortions != null) {
            // 270 degrees is twelve o'clock.
            int currentAngle = 270;

            for(int i = 0; i < chartPortions.size(); i++) {
                ChartPortion portion = chartPortions.get(i);
                int total = portion.getTotal();
                // Rounded to a whole percent: value 1 of total 3 gives 33, which becomes a
                // 118.8-degree sweep.
                float percentage = Math.round(portion.getValue() * 100.0f/total);
                // arcTo takes its sweep mod 360, so a full ring is drawn as 359.9 degrees rather
                // than 360.
                float arcAngle = 359.9f;
                if(percentage != 100)
                    arcAngle = percentage * 3.6f;

                // The same color at both stops makes each segment a flat color. The shader must be
                // set before drawArc because fillPaint is shared by every segment.
                setGradient(portion.getColor(), portion.getColor());

                drawArc(canvas, fillPaint, currentAngle, arcAngle);

                // The next start drops the fractional degrees: after a 118.8-degree sweep from 270
                // it becomes (118 + 270) % 360 = 28.
                currentAngle = ((int)arcAngle + currentAngle)%360;
            }
        }

        // Drawn after the segments so the disc is not painted over.
        if(selected) {
            setGradient(getContext().getColor(R.color.light_gray), getContext().getColor(R.color.light_gray));
            canvas.drawOval(centerBounds, fillPaint);
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast binds before the multiply, so size 20.7 asks for 40 px. In UNSPECIFIED mode
        // this preferred size is kept.
        int chartWidth = (int) size * 2;
        int chartHeight = (int)size * 2;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode == MeasureSpec.EXACTLY) {
            chartWidth = widthSize;
        }else if(widthMode == MeasureSpec.AT_MOST) {
            chartWidth = Math.min(chartWidth, widthSize);
        }

        if(heightMode == MeasureSpec.EXACTLY) {
            chartHeight = heightSize;
        }else if(heightMode == MeasureSpec.AT_MOST) {
            chartHeight = Math.min(chartHeight, heightSize);
        }

        setMeasuredDimension(chartWidth, chartHeight);
    }

    public void setChartPortions(ArrayList<ChartPortion> portions) {
        chartPortions = portions;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
