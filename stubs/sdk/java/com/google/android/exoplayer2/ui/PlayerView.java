// Stand-in for ExoPlayer 2's PlayerView: shows a SimpleExoPlayer's video in a SurfaceView, fitted
// to the view with the video's aspect ratio. It draws no playback controls (useController is kept
// for callers that read it).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

public class PlayerView extends FrameLayout implements VideoListener {
    private final AspectFrame contentFrame;
    private final SurfaceView surfaceView;
    private Player player;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new AspectFrame(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player newPlayer) {
        if (player == newPlayer) {
            return;
        }
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).clearVideoSurfaceHolder(surfaceView.getHolder());
            ((SimpleExoPlayer) player).removeVideoListener(this);
        }
        player = newPlayer;
        if (newPlayer instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) newPlayer).setVideoSurfaceHolder(surfaceView.getHolder());
            ((SimpleExoPlayer) newPlayer).addVideoListener(this);
        }
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        contentFrame.setAspectRatio(height == 0 || width == 0 ? 0 : width * pixelWidthHeightRatio / height);
    }

    /** Shrinks itself to the video's aspect ratio inside the space it is given. */
    private static final class AspectFrame extends FrameLayout {
        private float aspectRatio;

        AspectFrame(Context context) {
            super(context);
        }

        void setAspectRatio(float ratio) {
            if (ratio != aspectRatio) {
                aspectRatio = ratio;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (aspectRatio <= 0 || width == 0 || height == 0) {
                return;
            }
            // No tolerance here: ExoPlayer's AspectRatioFrameLayout keeps the given size when the
            // two ratios differ by at most about one percent, while this frame shrinks on any
            // difference.
            if (aspectRatio > (float) width / height) {
                height = (int) (width / aspectRatio);
            } else {
                width = (int) (height * aspectRatio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
