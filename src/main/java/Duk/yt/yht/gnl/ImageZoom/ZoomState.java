package Duk.yt.yht.gnl.ImageZoom;

import java.util.Observable;

/**
 * Zoom and pan shared by ZoomController (which changes them) and ImageZoomView (which observes
 * them and redraws). zoom 1 shows the whole page fitted in the view; panX and panY are the centre
 * of the shown part in fractions of the page width and height, 0.5 being the page centre.
 */
public final class ZoomState extends Observable {
	private float zoom = 1f;
	private float panX = 0.5f;
	private float panY = 0.5f;

	public final float getZoom() {
		return zoom;
	}

	public final float getPanX() {
		return panX;
	}

	public final float getPanY() {
		return panY;
	}

	// The setters only mark the state changed; the caller sends notifyObservers() once it is done.
	final void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	final void setPanX(float panX) {
		if (panX != this.panX) {
			this.panX = panX;
			setChanged();
		}
	}

	final void setPanY(float panY) {
		if (panY != this.panY) {
			this.panY = panY;
			setChanged();
		}
	}

	/**
	 * Horizontal zoom: the view width divided by the width of the shown part of the page, with the
	 * page width as unit. At zoom 1 the page fits, so the axis in which the page is relatively
	 * smaller gets a value below 1 (the shown part is wider than the page).
	 */
	final float getZoomX(float aspectQuotient) {
		return Math.min(zoom, zoom * aspectQuotient);
	}

	final float getZoomY(float aspectQuotient) {
		return Math.min(zoom, zoom / aspectQuotient);
	}
}
