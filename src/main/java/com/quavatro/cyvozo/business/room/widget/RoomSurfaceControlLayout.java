/*
 * Hosts a video TextureView as its first child, sizes it to fill the frame at the video's aspect
 * ratio, and can clip the whole frame to a rounded rectangle. Callers pass the frame and video
 * sizes through setRealHW, which stores them and requests a layout. Each onLayout then rebuilds
 * the clip path and runs applyLayout. That method checks the sizes, scales the stored parent size
 * to the video ratio, and sets the child's params and position according to layoutMode. It then
 * reports the final child size and offset to the listener. draw applies the clip path only when
 * the radius is positive.
 */
package com.quavatro.cyvozo.business.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;

/**
 *
 * FrameLayout for render video
 *
 * 可以通过 canvas 对textureLayout 进行裁边
 * 包含layout的监听
 *
 */
public class RoomSurfaceControlLayout extends FrameLayout {
	private static final String TAG = RoomSurfaceControlLayout.class.getSimpleName();
	private Path clipPath;
	private RectF bounds = new RectF();
	/**
	 * Zero disables clipping in draw.
	 */
	private int roundRadius = 0;
	private LayoutCompleteListener listener;

	public RoomSurfaceControlLayout(Context context) {
		super(context);
		init();
	}

	public RoomSurfaceControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnLayoutCompleteListener(LayoutCompleteListener l) {
        IKLog.d("setOnLayoutCompleteListener isNull? " + (l ==null));
		this.listener = l;
	}

	private String instanceTag() {
		return hashCode() + " ";
	}

	private void init() {
		// ViewGroups skip their own draw by default, so without this the draw override and its
		// clipping would not run.
		setWillNotDraw(false);
		IKLog.d("init: " + instanceTag());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The path is rebuilt from the measured size on every layout, so the clip follows size and
		// radius changes.
		bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		clipPath = new Path();
		clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
		// Only the first child is positioned, and only when it is a TextureView; any other child
		// is laid out by FrameLayout alone.
		if (getChildCount() < 1) {
			return;
		}
		View child = getChildAt(0);
		if (child instanceof TextureView) {
            applyLayout((TextureView) child);
		}
	}

	//  adjust layout

    public void setRealHW(int parentWidth, int parentHeight, int videoWidth, int videoHeight) {
        // Mode 0 reaches the default branch of layoutVideo, which centres the video on both axes.
        setRealHW(0, parentWidth, parentHeight, videoWidth, videoHeight);
    }

    public void setRealHW(int layoutMode, int parentWidth, int parentHeight, int videoWidth, int videoHeight) {
        this.layoutMode = layoutMode;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // The stored values are only used once onLayout runs after this request.
        requestLayout();
        IKLog.d(instanceTag() + parentSizeString() + videoSizeString());
    }

    /**
     * Values 1, 2 and 3 have their own branches in layoutVideo and adjustParentSize; any other
     * value centres the video.
     */
    private int layoutMode;
    private int videoHeight;
    private int videoWidth;
    /**
     * adjustParentSize overwrites these two with the scaled child size, so later layouts start
     * from the adjusted values, not the ones the caller passed.
     */
    private float parentWidth;
    private float parentHeight;

    private void applyLayout(TextureView child) {
        if (isIllegal(child)) {
            return;
        }
        if (isAspectMatched(child, videoRatio())) {
            notifyDefaultLayout();
            return;
        }
        adjustParentSize(videoRatio(), child);
        setVideoLayoutParams(child);
        layoutVideo(child);
    }

    private boolean isIllegal(TextureView child) {
        // Rejecting zeros keeps videoRatio and the parentHeight / parentWidth division in
        // isAspectMatched from dividing by zero.
        boolean isIllegal = child == null || getMeasuredWidth() == 0 || getMeasuredHeight() == 0
                || videoHeight == 0 || videoWidth == 0 || parentWidth == 0 || parentHeight == 0;
        IKLog.d("isIllegal? " + isIllegal);
        return isIllegal;
    }

    private boolean isAspectMatched(TextureView child, float videoRatio) {
        // A 720x1280 video (ratio 1.778) in a 1080x1920 frame (1.778) matches if the child is
        // already measured at 720x1280.
        return Math.abs(videoRatio - parentHeight / parentWidth) < 0.05
                && child.getMeasuredWidth() == videoWidth
                && child.getMeasuredHeight() == videoHeight;
    }

    private void adjustParentSize(float videoRatio, TextureView child) {
        if (videoRatio == 0) {
            return;
        }
        // The child first takes the full width. Tall videos outside mode 3 then grow to the full
        // height if they fall short. For a 1080x2340 frame and a 720x1280 video, 1080 x 1.778 =
        // 1920 < 2340, so the size becomes about 1316x2340.
        float tempWidth = parentWidth;
        float tempHeight = tempWidth * videoRatio;
        final boolean isHRecord = videoRatio > 1.6;
        if (layoutMode != 3 && isHRecord && tempHeight < parentHeight) {
            tempHeight = parentHeight;
            tempWidth = tempHeight / videoRatio;
        }
        parentHeight = tempHeight;
        parentWidth = tempWidth;
    }

    private void setVideoLayoutParams(TextureView child) {
        // The float sizes are truncated to whole pixels.
        child.setLayoutParams(new LayoutParams((int) parentWidth, (int) parentHeight));
        child.setKeepScreenOn(true);
    }

    private void layoutVideo(TextureView child) {
        // These are half the overflow past the frame; in the 1316-wide example (1316 - 1080) / 2 =
        // 118, so the child's left edge lands at -118.
        final int halfTempWidthDiffs = (int) ((parentWidth - getMeasuredWidth()) / 2f);
        final int halfTempHeightDiffs = (int) ((parentHeight - getMeasuredHeight()) / 2f);

        // Mode 3 anchors at the top-left, mode 1 centres horizontally at the top, and mode 2
        // shifts by the whole overflow so the right and bottom edges line up with the frame. The
        // default centres on both axes.
        if (layoutMode == 3) {
            child.layout(0, 0, (int) parentWidth, (int) parentHeight);
            // The listener receives the child size plus its left and top offset inside this frame.
            notifyLayoutComplete((int) parentWidth, (int) parentHeight, 0, 0, videoHeight);
        } else if (layoutMode == 1) {
            child.layout(-halfTempWidthDiffs, 0, (int) parentWidth - halfTempWidthDiffs, (int) parentHeight);
            notifyLayoutComplete((int) parentWidth, (int) parentHeight, -halfTempWidthDiffs, 0, videoHeight);
        } else if (layoutMode == 2) {
            child.layout(-halfTempWidthDiffs*2, -halfTempHeightDiffs*2, (int) parentWidth - halfTempWidthDiffs*2,
                    (int) parentHeight - halfTempHeightDiffs*2);
            notifyLayoutComplete((int) parentWidth, (int) parentHeight, -halfTempWidthDiffs*2, -halfTempHeightDiffs*2, videoHeight);
        } else {
            child.layout(-halfTempWidthDiffs, -halfTempHeightDiffs,
                    (int) parentWidth - halfTempWidthDiffs, (int) parentHeight - halfTempHeightDiffs);
            notifyLayoutComplete((int) parentWidth, (int) parentHeight, -halfTempWidthDiffs, -halfTempHeightDiffs, videoHeight);
        }
    }

    private void notifyDefaultLayout() {
        notifyLayoutComplete((int) parentWidth, (int) parentHeight, 0, 0, videoHeight);
    }

    /**
     * Height over width, so values above 1 mean a portrait video.
     */
    private float videoRatio() {
        return videoHeight / (float) videoWidth;
    }

    @NonNull
    private String videoSizeString() {
        return "--mVideoWidth--" + videoWidth + "--mVideoHeight--" + videoHeight;
    }

    @NonNull
    private String parentSizeString() {
        return "--mPlayerParentWidth--" + parentWidth + "--mPlayerParentHeight--" + parentHeight;
    }

    /**
     * The parameters shadow the fields of the same names, so the values sent are the int copies
     * passed in.
     */
    private void notifyLayoutComplete(int parentWidth, int parentHeight, int viewLeft, int viewTop, int videoHeight) {
        IKLog.d("onLayoutComplete: " + viewLeft + " " + viewTop + "listener isNull?: " + (listener == null));
        if (listener != null) {
            listener.onLayoutComplete(parentWidth, parentHeight, viewLeft, viewTop, videoHeight);
        }
    }

    // clip
	@Override
	public void draw(Canvas canvas) {
		// clipPath is null until the first layout. Any exception from clipping is printed and the
		// frame is drawn unclipped.
		if (roundRadius > 0 && clipPath != null) {
			try {
				canvas.clipPath(clipPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.draw(canvas);
	}

	@Override
	public void setVisibility(int visibility) {
        super.setVisibility(visibility);
	}

	/**
	 * Requests a layout so onLayout rebuilds the path with the new radius.
	 */
	public void setRoundLayoutRadius(int radius) {
		this.roundRadius = radius;
		requestLayout();
	}

	public interface LayoutCompleteListener {
		void onLayoutComplete(int parentWidth, int parentHeight, int viewLeft, int viewTop, int videoHeight);
	}
}
