/*
 * Stand-in for MaterialIntroView (co.mobiwise.materialintro), which the registry does not serve.
 * After the delay it dims the activity's window except a circle over the target and shows the
 * info text beside it, once per usage id (remembered in SharedPreferences). A tap dismisses it;
 * with performClick(true) a tap inside the circle also clicks the target. Written from the app's
 * calls.
 */
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * Neither the gravity nor the focus type reaches this stub, so the circle always sits on the
 * target's middle, sized from its shorter side.
 */
public class MaterialIntroView extends FrameLayout {

    private static final String PREFS = "material_intro_preferences";

    private final Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();
    private final TextView info;
    private final View dot;
    private final float density;
    private View target;
    private boolean dotAnimation;
    private boolean fadeAnimation;
    private boolean clickTarget;
    private float cx, cy, radius;

    MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        overlay.setColor(0xCC000000);
        int margin = (int) (16 * density);
        info = new TextView(context);
        info.setBackgroundColor(Color.WHITE);
        info.setTextColor(Color.BLACK);
        info.setPadding(margin, margin, margin, margin);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(info, lp);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        dot = new View(context);
        dot.setBackground(circle);
        dot.setVisibility(GONE);
        addView(dot, new LayoutParams(margin, margin));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] t = new int[2], o = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(o);
        cx = t[0] - o[0] + target.getWidth() / 2f;
        cy = t[1] - o[1] + target.getHeight() / 2f;
        radius = Math.min(target.getWidth(), target.getHeight()) / 2f + 8 * density;
        float gap = 16 * density;
        info.setY(cy < getHeight() / 2f ? cy + radius + gap : cy - radius - gap - info.getHeight());
        dot.setX(cx - dot.getWidth() / 2f);
        dot.setY(cy - dot.getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        hole.reset();
        hole.setFillType(Path.FillType.EVEN_ODD);
        hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        hole.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(hole, overlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - cx, dy = event.getY() - cy;
            if (clickTarget && dx * dx + dy * dy <= radius * radius) target.performClick();
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        if (fadeAnimation) {
            animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(MaterialIntroView.this);
                }
            });
        } else {
            parent.removeView(this);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;
        private long delayMillis;
        private String usageId;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enable) {
            view.dotAnimation = enable;
            return this;
        }

        public Builder enableIcon(boolean enable) {
            view.info.setCompoundDrawablesWithIntrinsicBounds(enable ? android.R.drawable.ic_dialog_info : 0, 0, 0, 0);
            return this;
        }

        /** CENTER, the one gravity, puts the circle on the target's middle. */
        public Builder setFocusGravity(FocusGravity gravity) {
            // The gravity is ignored in this stub, so the circle stays centred on the target;
            // MaterialIntroView also has LEFT and RIGHT, which move the circle toward that side.
            return this;
        }

        /** MINIMUM, the one focus, sizes the circle to the target's shorter side. */
        public Builder setFocusType(Focus focus) {
            // The focus type is ignored in this stub, so the radius always comes from the target's
            // shorter side; MaterialIntroView also has other Focus values that size the circle
            // differently.
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fadeAnimation = enable;
            return this;
        }

        public Builder performClick(boolean click) {
            view.clickTarget = click;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.info.setText(text);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (usageId != null && prefs.getBoolean(usageId, false)) return view;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || view.target == null || !view.target.isAttachedToWindow()) return;
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    if (usageId != null) prefs.edit().putBoolean(usageId, true).apply();
                    if (view.fadeAnimation) {
                        view.setAlpha(0);
                        view.animate().alpha(1).setDuration(300);
                    }
                    if (view.dotAnimation) {
                        view.dot.setVisibility(VISIBLE);
                        ScaleAnimation pulse = new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        pulse.setDuration(800);
                        pulse.setRepeatCount(Animation.INFINITE);
                        pulse.setRepeatMode(Animation.REVERSE);
                        view.dot.startAnimation(pulse);
                    }
                }
            }, delayMillis);
            return view;
        }
    }
}
