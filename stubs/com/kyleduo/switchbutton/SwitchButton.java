/*
 * Stand-in for SwitchButton (com.kyleduo.switchbutton), which the registry does not serve.
 * A CompoundButton drawn as a track with a thumb: a tap toggles it and tells the
 * OnCheckedChangeListener. Written from the app's calls.
 */
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    /**
     * The thumb is drawn only at either end, with no drag or slide animation, and fixed colours
     * are used. XML attributes such as kswThumbColor and kswBackColor are ignored, unlike the real
     * SwitchButton, which reads them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(isChecked() ? Color.rgb(0, 150, 136) : Color.rgb(189, 189, 189));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - h / 10;
        canvas.drawCircle(isChecked() ? getWidth() - h / 2 : h / 2, h / 2, r, paint);
    }
}
