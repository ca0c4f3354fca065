/*
 * Turns touches on a page view into page flips, drags and pinch zooms for a MagazineRead. onTouch
 * tracks a mode through down, second-pointer, move and pointer-up events, keeps pointer positions
 * and distances on the reader, and sends drag offsets and scale steps to the ZoomController. Every
 * event is then passed to a GestureDetector whose onFling changes reader.pageIndex and redraws the
 * page. setZoomer must run before the first touch, since it sets both the controller and the
 * detector.
 */
package app.magazine.UI;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import Duk.yt.yht.gnl.ImageZoom.ZoomController;

/**
 * 负责处理画面响应的类
 */
public final class MagazinePageTouchListener implements GestureDetector.OnGestureListener,
		View.OnTouchListener  {
	private ZoomController zoomer;// 放大
	private GestureDetector gestureDetector = null;
	private MagazineRead reader;
	/**
	 * 0 idle, 1 one-finger drag, 2 pinch zoom.
	 */
	private int touchMode;
	private float startX;
	private float startY;
	private View touchedView;
	
	public MagazinePageTouchListener(MagazineRead reader) {
		this.reader = reader;
		touchMode = 0;
	}

	public final void setZoomer(ZoomController zoomer) {
		this.zoomer = zoomer;
		gestureDetector = new GestureDetector(this);
	}


	// 手指按下屏幕时的动作
	public final boolean onDown(MotionEvent e) {

		System.out.println("this is on down");
		return false;
	}

	// 用户按下屏幕且快速移动后松开
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		System.out.println("the velocityX:" + velocityX);
		//手放手。页面翻页
		if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 400) {// 向左运动
			if (reader.pageIndex < reader.pageCount - 1) {
				reader.pageIndex += 1;
				System.gc();
				reader.showPageView();
			}
			// Checked after the step, so with pageCount 5 a fling from page 3 to 4 toasts at once,
			// and every later forward fling toasts again.
			if (reader.pageIndex == reader.pageCount - 1) {
				Toast.makeText(reader, "已到最后一页",
						Toast.LENGTH_SHORT).show();
			}
		} else if (e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 400) {// 向右运动
			if (reader.pageIndex > 0) {
				reader.pageIndex -= 1;
				System.gc();
				reader.showPageView();
			}
		}
		return false;
	}

	// 长按屏幕时发生
	public final void onLongPress(MotionEvent e) {
		System.out.println("this is on LongPress");
	}

	// when in drag after click
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	// 手指按在屏幕上一定时间后，如果还没有松开或者移动。
	public final void onShowPress(MotionEvent e) {
		System.out.println("this is on ShowPress");
	}
	// 手指松开屏幕时发生
	public final boolean onSingleTapUp(MotionEvent e) {
		System.out.println("this is on SingleTapUp");
		return false;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		touchedView = view;// 获得控件
		// Pointer index 1 is read only while a second finger is down.
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		// With one finger the second point equals the first, so their distance is 0.
		float x2 = event.getPointerCount() > 1 ? event.getX(1) : x1;
		float y2 = event.getPointerCount() > 1 ? event.getY(1) : y1;
		float x, y;
		x = event.getX();
		y = event.getY();
		// ACTION_MASK strips the pointer index bits, so a second finger's down and up match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startX = x;
			startY = y;
			this.reader.touchDownX = x;
			this.reader.downTime=event.getDownTime();
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			reader.firstPointerX = x1;
			reader.firstPointerY = y1;
			reader.midX = x1;
			reader.midY = y1;
			reader.secondPointerX = x2;
			reader.secondPointerY = y2;
			reader.lastX=x2;
			reader.lastY=y2;
			reader.lastDistance = (float) Math.sqrt(Math.pow(reader.firstPointerX - reader.secondPointerX, 2)+ Math.pow(reader.firstPointerY - reader.secondPointerY, 2));
			if (MagazineRead.spacing(event) > 10f) {// 如果两点距离大于10则进入缩放模式
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends zooming and also stops dragging until a new first-finger
			// down.
			touchMode = 0;
			System.out.println("more pointer up!");
			break;
		case MotionEvent.ACTION_MOVE:
			// MagazineRead.spacing is called only with two or more pointers; with one, spacing is
			// 0 and the zoom branch is skipped.
			float spacing = event.getPointerCount() > 1 ? MagazineRead.spacing(event) : 0f;
			if (touchMode == 2 && spacing > 10f) {
				reader.currentDistance = (float) Math.sqrt(Math.pow(x1 - x2, 2)
						+ Math.pow(y1 - y2, 2));
				// Pinch in: last 200 and current 180 give ratio (1 - 0.9) / 5 = 0.02 and scale
				// 20^-0.02, about 0.94.
				if (reader.lastDistance > reader.currentDistance && reader.lastDistance - reader.currentDistance > 10f) {
					float ratio = (1 - reader.currentDistance / reader.lastDistance) / 5;
					float scale = (float) Math.pow(20, -ratio);
					// The center is the pointer coordinate sum over four times the view size,
					// fixed where the second finger touched down: both fingers at mid-width give
					// 0.25.
					zoomer.zoom(scale, (reader.firstPointerX + reader.secondPointerX) / (4 * view.getWidth()),(reader.firstPointerY + reader.secondPointerY) / (4 * view.getHeight()));
				}
				if (reader.currentDistance > reader.lastDistance && reader.currentDistance - reader.lastDistance > 10f) {
					float ratio = (1 - reader.lastDistance / reader.currentDistance) / 5;
					// Pinch out: last 180 and current 200 give the same ratio 0.02 and scale
					// 20^0.02, about 1.06.
					float scale = (float) Math.pow(20, ratio);
					zoomer.zoom(scale, (reader.firstPointerX + reader.secondPointerX) / (4 * view.getWidth()),(reader.firstPointerY + reader.secondPointerY) / (4 * view.getHeight()));
				}
				// The baseline resets on every zoom move, so spacing must change by more than 10
				// px between two events to zoom.
				reader.lastDistance = reader.currentDistance;
			}else if(touchMode==1){//执行了拖动操作
				// Drag deltas are fractions of the view size, negated for the zoomer: moving 40 px
				// right on a 400 px wide view gives move(-0.1, ...).
				float dx = (x - startX) / view.getWidth();
				float dy = (y - startY) / view.getHeight();
				zoomer.move(-dx, -dy);
				// Resetting the start point makes each move apply only the change since the
				// previous event.
				startX = x;
				startY = y;
			}
			break;
		}
		return gestureDetector.onTouchEvent(event);
	}

	
	
}
