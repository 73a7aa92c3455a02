/*
 * Shows one image through an image matrix. fit() rebuilds the fitted, centred matrix whenever the
 * bitmap, the screen size or the view size changes, which throws away any zoom or drag; touch
 * handling then edits that same matrix in place. fitScale, saved by the last fit, bounds pinch
 * zoom, and moved decides whether lifting the last finger counts as a tap.
 */
package com.obriza.fsj.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen picture: fitted and centred in the usable screen (setScreen_W/H; this view's size
 * until they are set), dragged with one finger, pinch-zoomed up to 4 times the fit, and a tap
 * without movement closes mActivity.
 */
public class DragImageView extends ImageView {
	private Activity mActivity;
	private int screen_W, screen_H;
	private final Matrix matrix = new Matrix();
	/**
	 * Scratch array for reading the current scale, reused so that move events do not allocate.
	 */
	private final float[] values = new float[9];
	/**
	 * fitScale is the fit scale and the lowest zoom; lastX/lastY and lastDist carry the previous
	 * finger position and finger gap from one event to the next.
	 */
	private float fitScale = 1, lastX, lastY, lastDist;
	private boolean moved;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX is required; with any other scale type, setImageMatrix has no effect on drawing.
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		// Each setter refits at once, so setting the width and then the height fits twice, the
		// first time against the old height.
		fit();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fit();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// A zero screen size means unset and falls back to the view size, which is itself 0 before
		// layout.
		int w = screen_W > 0 ? screen_W : getWidth(), h = screen_H > 0 ? screen_H : getHeight();
		// Bails out, keeping the old matrix, when there is no image or size yet, or when the
		// drawable has no intrinsic size (reported as -1).
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Takes the smaller ratio so the whole image is visible: a 1080x1920 screen and a
		// 2000x1000 image give min(0.54, 1.92) = 0.54, i.e. 1080x540.
		fitScale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		// Centres the result: in that example the x offset is (1080 - 1080) / 2 = 0 and the y
		// offset is (1920 - 540) / 2 = 690.
		matrix.postTranslate((w - d.getIntrinsicWidth() * fitScale) / 2, (h - d.getIntrinsicHeight() * fitScale) / 2);
		setImageMatrix(matrix);
	}

	private static float distance(MotionEvent e) {
		// The gap between the first two pointers; it is only called while at least two are down.
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			// A fresh gesture starts out as a possible tap.
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = distance(e);
			// A second finger means this gesture can no longer close the activity.
			moved = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Dragging goes on with the finger that stays down.
			int keep = e.getActionIndex() == 0 ? 1 : 0;
			// Without this reset, the next one-finger move would measure from the lifted finger's
			// position and the image would jump.
			lastX = e.getX(keep);
			lastY = e.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() > 1) {
				float dist = distance(e);
				matrix.getValues(values);
				// Target scale is the current scale times dist/lastDist, clamped to [fitScale,
				// 4*fitScale] and then divided by the current scale to give the factor: with
				// fitScale 0.5, current 1.8 and fingers spreading from 100 to 150 px, 2.7 clamps
				// to 2.0 and the factor is 2.0/1.8, about 1.11.
				float scale = Math.max(fitScale, Math.min(4 * fitScale, values[Matrix.MSCALE_X] * dist / lastDist)) / values[Matrix.MSCALE_X];
				// Scales about the fingers' midpoint, so the pinched spot stays under them.
				matrix.postScale(scale, scale, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
				lastDist = dist;
			} else if (moved || Math.abs(e.getX() - lastX) + Math.abs(e.getY() - lastY) > 10) {
				// Panning starts only after more than 10 px of summed x and y travel from the last
				// point, so slight jitter still counts as a tap; once moved is set, every move
				// pans.
				matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
				lastX = e.getX();
				lastY = e.getY();
				moved = true;
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
			// Only a gesture that never dragged or pinched finishes mActivity, and nothing happens
			// when no activity was set.
			if (!moved && mActivity != null) {
				mActivity.finish();
			}
			break;
		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}
}
