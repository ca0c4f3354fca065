package Duk.yt.yht.gnl.ImageZoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws one page bitmap as given by a ZoomState and redraws whenever that state changes.
 */
public class ImageZoomView extends ImageView {
	private Bitmap bitmap;
	private ZoomState state;
	private final AspectQuotient aspectQuotient = new AspectQuotient();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private final Observer stateObserver = new Observer() {
		public void update(Observable observable, Object data) {
			invalidate();
		}
	};

	public ImageZoomView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateAspectQuotient();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(stateObserver);
		}
		this.state = state;
		if (state != null) {
			state.addObserver(stateObserver);
		}
		invalidate();
	}

	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateAspectQuotient();
	}

	private void updateAspectQuotient() {
		if (bitmap != null) {
			aspectQuotient.update(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (bitmap == null || state == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float aq = aspectQuotient.get();
		// View pixels per bitmap pixel; the two are equal, as the aspect quotient makes them so.
		float scaleX = state.getZoomX(aq) * viewWidth / bitmapWidth;
		float scaleY = state.getZoomY(aq) * viewHeight / bitmapHeight;

		// The part of the bitmap the whole view would show, centred on the pan point.
		float srcLeft = state.getPanX() * bitmapWidth - viewWidth / (2 * scaleX);
		float srcTop = state.getPanY() * bitmapHeight - viewHeight / (2 * scaleY);
		float srcRight = srcLeft + viewWidth / scaleX;
		float srcBottom = srcTop + viewHeight / scaleY;
		float dstLeft = 0;
		float dstTop = 0;
		float dstRight = viewWidth;
		float dstBottom = viewHeight;

		// Cut it to the bitmap, shrinking the destination by the same amounts.
		if (srcLeft < 0) {
			dstLeft -= srcLeft * scaleX;
			srcLeft = 0;
		}
		if (srcTop < 0) {
			dstTop -= srcTop * scaleY;
			srcTop = 0;
		}
		if (srcRight > bitmapWidth) {
			dstRight -= (srcRight - bitmapWidth) * scaleX;
			srcRight = bitmapWidth;
		}
		if (srcBottom > bitmapHeight) {
			dstBottom -= (srcBottom - bitmapHeight) * scaleY;
			srcBottom = bitmapHeight;
		}
		if (srcLeft >= srcRight || srcTop >= srcBottom) {
			return;
		}

		// The source rect is whole pixels, so round it outwards and grow the destination to match;
		// the view clips what then falls outside it.
		src.set((int) Math.floor(srcLeft), (int) Math.floor(srcTop),
				(int) Math.ceil(srcRight), (int) Math.ceil(srcBottom));
		dst.set(dstLeft - (srcLeft - src.left) * scaleX, dstTop - (srcTop - src.top) * scaleY,
				dstRight + (src.right - srcRight) * scaleX, dstBottom + (src.bottom - srcBottom) * scaleY);
		canvas.drawBitmap(bitmap, src, dst, paint);
	}
}
