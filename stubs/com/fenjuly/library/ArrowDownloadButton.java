/*
 * Stand-in for ArrowDownloadButton (com.github.fenjuly), which the registry does not serve.
 * A round view that shows a down arrow until startAnimating, then the progress (0-100) as an arc
 * and a percentage; reset brings the arrow back. Written from the app's calls.
 */
package com.fenjuly.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArrowDownloadButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path arrow = new Path();
    private boolean animating;
    private float progress;

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void startAnimating() {
        // In this stub this only switches to drawing the progress arc, with no animation, unlike
        // the library, whose arrow animates into the progress ring.
        animating = true;
        invalidate();
    }

    public void reset() {
        animating = false;
        progress = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = Math.min(cx, cy) / 10;
        float r = Math.min(cx, cy) - stroke;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        if (!animating) {
            arrow.reset();
            arrow.moveTo(cx, cy - r / 2);
            arrow.lineTo(cx, cy + r / 2);
            arrow.moveTo(cx - r / 3, cy + r / 6);
            arrow.lineTo(cx, cy + r / 2);
            arrow.lineTo(cx + r / 3, cy + r / 6);
            canvas.drawPath(arrow, paint);
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        canvas.drawText((int) progress + "%", cx, cy + r / 6, paint);
    }
}
