/*
 * Tap-to-focus indicator: a square bitmap of focusSize that callers place with centerInParent or
 * showAt and then animate with startFocus. startFocus works only from FOCUS_IDLE and runs
 * moveAnimator, which shrinks the view to its normal size while fading it in. When the move ends,
 * the view calls the FocusEndListener, then pulses its alpha for FOCUS_SUCCESS or fades out and
 * hides for FOCUS_FAILED. showAt cancels any running animation and resets the state, so it readies
 * the view for the next startFocus.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.util.common.AppUtilsKt;
import com.netease.meowcam.R;

public class FocusView extends View {
    /**
     * Side in pixels of the square view, from AppUtilsKt.getDimensionPx with 72; onMeasure forces
     * this size.
     */
    public final int focusSize;
    public Bitmap focusBitmap;
    /**
     * Scales the bitmap to focusSize in both directions; it is set once in the constructor.
     */
    public Matrix matrix;
    public ValueAnimator moveAnimator;
    /**
     * Starts at FOCUS_IDLE; startFocus ignores calls in any other state.
     */
    public FocusState state;
    public ValueAnimator successAnimator;
    public ValueAnimator failAnimator;
    public int viewWidth;
    public int viewHeight;

    public enum FocusState{
        /*聚焦中*/
        FOCUSING,
        /*聚焦成功*/
        FOCUS_SUCCESS,
        /*聚焦失败*/
        FOCUS_FAILED,
        /*未聚焦*/
        FOCUS_IDLE,
    }

    public FocusView(Context context) {
        super(context, null, 0);
        focusSize = AppUtilsKt.getDimensionPx(getContext(), 72);
        matrix = new Matrix();
        state = FocusState.FOCUS_IDLE;
        final Resources resources = getResources();
        focusBitmap = BitmapFactory.decodeResource(resources, R.mipmap.camera_focusing);
        matrix.setScale(focusSize * 1.0f / focusBitmap.getWidth(), focusSize * 1.0f / focusBitmap.getHeight());

        moveAnimator = ValueAnimator.ofFloat(120.0f, 72.0f);
        moveAnimator.setDuration(300);
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        moveAnimator.setInterpolator(interpolator);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The scale works out to value/72: 120 gives 1.6667 and 72 gives 1.0, so the
                // square shrinks to its laid-out size while alpha rises from 0 to 1 with the
                // elapsed fraction.
                float scaleValue = 1.6666666f - (120.0f - value) / 72.0f;
                setScaleX(scaleValue);
                setScaleY(scaleValue);
                setAlpha(moveAnimator.getAnimatedFraction());
            }
        });

        // Dims to half alpha and back over 600 ms.
        successAnimator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f);
        successAnimator.setDuration(600);
        successAnimator.setInterpolator(new LinearInterpolator());
        successAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                setAlpha(value);
            }
        });

        // Fades alpha to 0 over 300 ms, after which HideOnEndListener sets the view GONE.
        failAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        failAnimator.setDuration(300);
        failAnimator.setInterpolator(new LinearInterpolator());
        failAnimator.addListener(new HideOnEndListener(this));
    }

    /*
    居中并记录宽高
     */
    public void centerInParent(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)getLayoutParams();
        // Margins centre the square: a 1080x1920 area with a focusSize of 216 gives a left margin
        // of 432 and a top margin of 852.
        int left = viewWidth / 2 - focusSize / 2;
        int top = viewHeight / 2 - focusSize / 2;
        lp.leftMargin = left;
        lp.topMargin = top;
        setLayoutParams(lp);
    }


    /*
    停在某个坐标准备聚焦
     */
    public void showAt(float touchX, float touchY, boolean isActivated){
        // The state is reset first because cancelling moveAnimator also runs its end callback.
        // That callback notifies the listener, but it starts no follow-up animation while the
        // state is idle.
        state = FocusState.FOCUS_IDLE;
        if(moveAnimator.isRunning()) moveAnimator.cancel();
        if(successAnimator.isRunning()) successAnimator.cancel();
        if(failAnimator.isRunning()) failAnimator.cancel();

        float left = touchX - focusSize / 2;
        float top = touchY - focusSize / 2;
        setScaleX(1);
        setScaleY(1);
        setAlpha(1.0f);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.leftMargin = (int)left;
        lp.topMargin = (int)top;
        setLayoutParams(lp);
        // INVISIBLE keeps the view in layout at its new margins without drawing it.
        if(isActivated){
            setVisibility(View.VISIBLE);
        }
        else{
            setVisibility(View.INVISIBLE);
        }
    }

    public void startFocus(final FocusEndListener listener) {
        if(state!=FocusState.FOCUS_IDLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        state = FocusState.FOCUSING;
        // Old listeners are removed so that only this call's FocusEndListener is notified.
        moveAnimator.removeAllListeners();
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onFocusFinished();
                // The state is read when the move ends, so whatever it holds then decides the
                // follow-up; in FOCUSING neither animation runs.
                if(state==FocusState.FOCUS_SUCCESS){
                    successAnimator.start();
                }
                else if(state==FocusState.FOCUS_FAILED) {
                    failAnimator.start();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                state = FocusState.FOCUS_IDLE;
            }
        });
        moveAnimator.start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is ignored; the view is always measured as a focusSize square.
        setMeasuredDimension(focusSize, focusSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(focusBitmap, matrix, null);
    }

    public interface FocusEndListener{
        void onFocusFinished();
    }
}
