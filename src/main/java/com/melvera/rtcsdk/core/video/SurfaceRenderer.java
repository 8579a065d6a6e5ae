/*
 * Draws video bitmaps onto an Android SurfaceView through its SurfaceHolder and keeps a
 * destination rectangle sized to that surface. setSurfaceView has to run first: it stores the
 * holder, measures the surface once through surfaceCreated, then registers this object as the
 * holder callback and builds the paints. Each size change recomputes dstRect from the scale
 * factors set by SetCoordinates and reports it to both listeners. onDrawBitmap locks the canvas,
 * scales the frame uniformly and posts it, while delete drops the holder so later draws return
 * early.
 */
package com.melvera.rtcsdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvera.rtcsdk.Logger;
import com.melvera.rtcsdk.core.debug.ECLogger;

public class SurfaceRenderer extends IRender implements SurfaceHolder.Callback {

	private final static String TAG = ECLogger.getLogger(SurfaceRenderer.class);
	private SurfaceHolder mSurfaceHolder;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	/**
	 * Multiplier applied to the surface height when dstRect is computed; 1 covers the full
	 * surface.
	 */
	private float dstBottomScale = 1;
	private float dstRightScale = 1;
	Paint mPaint;
	Paint mStrokePaint;
	Paint mAntiAliasPaint;
	private String mRenderUser;
	private OnViewHolderListener mCallback;
	private OnSurfaceHolderChangedCallback mOnSurfaceHolderChangedCallback;

	public interface OnViewHolderListener {
		void changeDestRect(String name, Rect dstRect);
	}

	public SurfaceRenderer(String viewName, OnViewHolderListener surfaceCallback) {
		mRenderUser = viewName;
		mCallback = surfaceCallback;
	}

	public void setSurfaceView(SurfaceView surface, OnSurfaceHolderChangedCallback NotifyBack) {
		Logger.w(TAG, "setSurfaceview");
		if (surface == null) {
			ECLogger.w(TAG, "Remote SurfaceView is null...");
			return ;
		}
		mSurfaceHolder = surface.getHolder();
		if (mSurfaceHolder == null) {
			ECLogger.w(TAG, "Remote SurfaceHolder is null...");
			return ;
		}
		mOnSurfaceHolderChangedCallback = NotifyBack;
		ECLogger.w(TAG, "Remote SurfaceView init...");
		// Called by hand because this object is not yet a holder callback (addCallback happens in
		// initOpenGlView), so the current surface size is read at once.
		surfaceCreated(mSurfaceHolder);
		initOpenGlView();
        }

	private void initOpenGlView() {
		Logger.w(TAG, "initopenglview called");
		mSurfaceHolder.addCallback(this);
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setFilterBitmap(false);

		mStrokePaint = new Paint();
		mStrokePaint.setColor(Color.WHITE);
		mStrokePaint.setStyle(Style.STROKE);
		// mStrokeWidth is declared further down but already holds 4 here, since field initializers
		// run at construction.
		mStrokePaint.setStrokeWidth(mStrokeWidth);

		mAntiAliasPaint = new Paint();
		mAntiAliasPaint.setColor(Color.WHITE);
		mAntiAliasPaint.setAntiAlias(true);
	}

	/**
	 * Left and top keep their current values (0 unless set elsewhere). Only right and bottom grow
	 * with the scales, truncated by the int cast: width 1080 with dstRightScale 0.5 gives right
	 * 540.
	 */
	private void changeDestRect(int width, int height) {
		Logger.w(TAG, "changedestrect called");
		dstRect.right = (int) (dstRect.left + dstRightScale * width);
		dstRect.bottom = (int) (dstRect.top + dstBottomScale * height);
		if (mCallback != null)
			mCallback.changeDestRect(mRenderUser, dstRect);
		if (mOnSurfaceHolderChangedCallback != null)
			mOnSurfaceHolderChangedCallback.onSurfaceHolderChanged(mSurfaceHolder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ECLogger.d(TAG, "SurfaceRender::surfaceCreated");
		if (mSurfaceHolder == null) {
			return;
		} else {
			// The canvas is locked only to confirm the surface is drawable; nothing is drawn and
			// it is posted back unchanged.
			Canvas canvas = mSurfaceHolder.lockCanvas();
            if(canvas != null) {
                Rect dst = mSurfaceHolder.getSurfaceFrame();
                if(dst !=null){
                    int w = dst.right - dst.left;
                    int h = dst.bottom - dst.top;
                    changeDestRect(w, h);
                    ECLogger.d(TAG, "SurfaceRender::surfaceCreated dst.left:" +  dst.left + " dst.top:" + dst.top
                            + " dst.right:" + dst.right + " dst.bottom:" + dst.bottom + " srcRect.left:" + srcRect.left + " srcRect.top:" + srcRect.top+ " srcRect.right:" + srcRect.right + " srcRect.bottom:" + srcRect.bottom
                            + " dstRect.left:" + dstRect.left + " dstRect.top:" + dstRect.top+ " dstRect.right:" + dstRect.right + " dstRect.bottom:" + dstRect.bottom);
                }
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		ECLogger.d(TAG, "mSurfaceChange format %d , width %d , height %d", format, width, height);
        try {
            if (mSurfaceHolder != null) {
                mSurfaceHolder.removeCallback(this);
            }

            // The old holder's registration is removed first, so this object stays registered once
            // even when the same holder is passed back.
            mSurfaceHolder = holder;
            mSurfaceHolder.addCallback(this);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on surfaceChanged");
        }
		// Runs even if rebinding threw, so both listeners still receive the new size.
		changeDestRect(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.w(TAG, "Surfaceview destoryed called");
		ECLogger.d(TAG, "SurfaceRenderer::surfaceDestroyed");
		if (mOnSurfaceHolderChangedCallback != null)
			mOnSurfaceHolderChangedCallback.onSurfaceHolderChanged(null);
	}

	/**
	 * x2 and y2 become the width and height multipliers, applied only at the next size change.
	 */
	public void SetCoordinates(float x1, float y1, float x2, float y2) {
		Logger.w(TAG, "setcoordinates called");
		ECLogger.d(TAG, "SetCoordinates " + x1 + "," + y1  +":" + x2+","+ y2);
		dstRightScale = x2;
		dstBottomScale = y2;
	}

	int mStrokeWidth = 4;

	public void onDrawBitmap(Bitmap bitmap, Rect srcRect) {
		Logger.w(TAG, "ondrawbitmap called");
		try {
			if(mSurfaceHolder == null){
				ECLogger.e(TAG, "mSurfaceHolder null !");
				return;
			}
			if (bitmap == null || bitmap.isRecycled()) {
				ECLogger.e(TAG, "onDrawBitmap, bitmap null or isRecycled!");
				return;
			}
			// Kept for the surfaceCreated log; the whole bitmap is drawn below.
			this.srcRect = srcRect;

			Canvas canvas = mSurfaceHolder.lockCanvas(null);
			if (canvas != null) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				Matrix matrix = new Matrix();
				// Example: canvas 1920x1080, bitmap 480x640 gives scaleX 4 and scaleY 1.6875; the
				// frame is portrait, so radio is 4 and it is drawn 1920x2560.
				float scaleX = ((float) canvas.getWidth()) / w;
				float scaleY = ((float) canvas.getHeight()) / h;
				// portrait frames use the larger width scale, everything else the height scale
				float radio = scaleX > scaleY && (w < h) ? scaleX : scaleY;
				matrix.postScale(radio, radio);
				// The matrix has no translation, so the frame sits at the top-left corner and any
				// part past the canvas edge is clipped.
				canvas.drawBitmap(bitmap, matrix, mPaint);
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			} else {
				ECLogger.w(TAG, "canvas is null...");
			}
		} catch (Exception e) {
			// Errors are logged, not rethrown, so one failed frame does not reach the caller.
			ECLogger.printErrStackTrace(TAG, e, "get Exception on onDrawBitmap");
		}
	}

	@Override
	public void delete() {
		Logger.w(TAG, "delete called");
		mOnSurfaceHolderChangedCallback = null;
		if (mSurfaceHolder != null) {
			// Stops further surface events from reaching this renderer after it is deleted.
			mSurfaceHolder.removeCallback(this);
		}
		mSurfaceHolder = null;
		mCallback = null;
	}
}
