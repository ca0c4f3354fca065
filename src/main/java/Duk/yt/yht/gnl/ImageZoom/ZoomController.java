package Duk.yt.yht.gnl.ImageZoom;

/**
 * Changes a ZoomState on behalf of the touch listener. Focus points and moves are given in
 * fractions of the view size.
 */
public final class ZoomController {
	private final ZoomState state = new ZoomState();
	private AspectQuotient aspectQuotient;

	public final ZoomState getZoomState() {
		return state;
	}

	public final void setAspectQuotient(AspectQuotient aspectQuotient) {
		this.aspectQuotient = aspectQuotient;
	}

	/**
	 * Multiplies the zoom by factor, keeping the page point under (focusX, focusY) in place.
	 */
	public final void zoom(float factor, float focusX, float focusY) {
		float aq = getAspectQuotient();
		float oldZoomX = state.getZoomX(aq);
		float oldZoomY = state.getZoomY(aq);
		state.setZoom(state.getZoom() * factor);
		float newZoomX = state.getZoomX(aq);
		float newZoomY = state.getZoomY(aq);
		// The page point at the focus is pan + (focus - 0.5) / zoomXY; keep it equal before and after.
		state.setPanX(state.getPanX() + (focusX - 0.5f) * (1 / oldZoomX - 1 / newZoomX));
		state.setPanY(state.getPanY() + (focusY - 0.5f) * (1 / oldZoomY - 1 / newZoomY));
		limitPan(aq);
		state.notifyObservers();
	}

	/**
	 * Pans by dx, dy (fractions of the view size); positive values move the shown part right/down.
	 */
	public final void move(float dx, float dy) {
		float aq = getAspectQuotient();
		state.setPanX(state.getPanX() + dx / state.getZoomX(aq));
		state.setPanY(state.getPanY() + dy / state.getZoomY(aq));
		limitPan(aq);
		state.notifyObservers();
	}

	private float getAspectQuotient() {
		return aspectQuotient == null ? 1f : aspectQuotient.get();
	}

	// Keeps the shown part on the page; when it is not smaller than the page in an axis, centres it.
	private void limitPan(float aq) {
		state.setPanX(limit(state.getPanX(), 0.5f / state.getZoomX(aq)));
		state.setPanY(limit(state.getPanY(), 0.5f / state.getZoomY(aq)));
	}

	private static float limit(float pan, float halfShown) {
		if (halfShown >= 0.5f) {
			return 0.5f;
		}
		return Math.max(halfShown, Math.min(1 - halfShown, pan));
	}
}
