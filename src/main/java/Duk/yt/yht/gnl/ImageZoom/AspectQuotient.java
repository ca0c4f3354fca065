package Duk.yt.yht.gnl.ImageZoom;

/**
 * Aspect ratio (w/h) of the page bitmap divided by the aspect ratio (w/h) of the view showing it.
 * Above 1 the page is relatively wider than the view, below 1 relatively taller. It stays 1 until
 * both sizes are known.
 */
public final class AspectQuotient {
	private float value = 1f;

	public final float get() {
		return value;
	}

	// Sizes of zero or less are ignored and the last value is kept.
	final void update(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth > 0 && viewHeight > 0 && contentWidth > 0 && contentHeight > 0) {
			value = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		}
	}
}
