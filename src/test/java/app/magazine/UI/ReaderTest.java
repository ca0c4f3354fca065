/*
 * Opens MagazineRead on .dmag files packed by MagazineServer.pack from three page PNGs loaded in
 * setUp. It checks the page count and label, paging by fling, pinch zoom and drag on the
 * ImageZoomView, the register and login dialogs the reader shows, and how ImageFileReader reads
 * the file header. Helpers write bytes to temp files, start the activity with the path as the
 * "filepath" extra, and build single- or multi-pointer MotionEvents that go straight to the
 * current page view.
 */
package app.magazine.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Duk.yt.yht.gnl.ImageZoom.ImageZoomView;
import Duk.yt.yht.gnl.ImageZoom.ZoomState;
import server.MagazineServer;

/** The reader's jobs: a .dmag file as the magazine list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Static, but cleared and refilled in setUp, so every test packs the same three pages in order
	 * 01, 02, 03.
	 */
	private static List<byte[]> pages = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		AppHost.freshProcess();
		pages.clear();
		for (String page : new String[] {"01", "02", "03"}) {
			pages.add(Files.readAllBytes(new File(AppHost.DATA, "mags/fashion/" + page + ".png").toPath()));
		}
	}

	static String write(byte[] data) throws Exception {
		// Each call writes a new temp file ending in .dmag and returns its path for open or
		// ImageFileReader.
		File file = File.createTempFile("magazine", ".dmag");
		Files.write(file.toPath(), data);
		return file.getPath();
	}

	static MagazineRead open(String path) {
		// The path travels as the "filepath" extra, the same extra the main screen's list sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineRead.class).putExtra("filepath", path);
		return Robolectric.buildActivity(MagazineRead.class, intent).setup().get();
	}

	static ImageZoomView page(MagazineRead read) {
		// The current child of the image switcher is the page view that touch events are sent to.
		return (ImageZoomView) ((ImageSwitcher) read.findViewById(R.id.images_imageswitcher)).getCurrentView();
	}

	static String label(MagazineRead read) {
		return ((TextView) read.findViewById(R.id.bottomnum)).getText().toString();
	}

	/**
	 * xy holds one x,y pair per pointer, so four floats give two pointers with ids 0 and 1. The
	 * trailing arguments set meta and button state to 0, both precisions to 1, and device, edge
	 * flags, source and flags to 0.
	 */
	static MotionEvent event(long down, long time, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** One finger from fromX to toX within 20 ms. */
	static void fling(MagazineRead read, float fromX, float toX) {
		ImageZoomView view = page(read);
		long t = SystemClock.uptimeMillis();
		// Down, a move through the midpoint, then up, all at y=200; for example 300 to 50 passes
		// through 175.
		view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, fromX, 200));
		view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200));
		view.dispatchTouchEvent(event(t, t + 20, MotionEvent.ACTION_UP, toX, 200));
	}

	/** Two fingers on one line, from distance "from" to distance "to". */
	static void pinch(ImageZoomView view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100, 200));
		// The second finger's index 1 is encoded into the action bits through
		// ACTION_POINTER_INDEX_SHIFT; for pinch(view, 100, 300) the fingers start 100 px apart and
		// end 300 apart.
		view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 200, 100 + from, 200));
		view.dispatchTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 100 + to, 200));
		view.dispatchTouchEvent(event(t, t + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 200, 100 + to, 200));
		view.dispatchTouchEvent(event(t, t + 40, MotionEvent.ACTION_UP, 100, 200));
	}

	@Test
	public void pageCountComesFromTheFileAndTheFirstPageIsShown() throws Exception {
		MagazineRead read = open(write(MagazineServer.pack(pages)));
		assertEquals(3, read.pageCount);
		assertEquals("第1页", label(read));
		// An aspect quotient other than 1 shows that the page image and the view have different
		// aspect ratios.
		assertNotEquals(1f, page(read).getAspectQuotient().get(), 0.0001f);
	}

	@Test
	public void aFileThatIsNotThereSaysSo() throws Exception {
		open(new File("no-such-magazine.dmag").getAbsolutePath());
		assertTrue(ShadowToast.showedToast("文件不存在"));
	}

	@Test
	public void flingsTurnPagesWithinTheIssueAndFingersZoomAndDrag() throws Exception {
		// Set beforehand so that turning to the middle page does not bring up the registration
		// prompt.
		DukMagazine.registered = true;
		MagazineRead read = open(write(MagazineServer.pack(pages)));
		fling(read, 300, 50);
		assertEquals("第2页", label(read));
		fling(read, 300, 50);
		assertEquals("第3页", label(read));
		// A right-to-left fling turns forward; from the last page a further fling shows the
		// last-page toast and leaves pageIndex at 2, and back flings stop at 0.
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
		fling(read, 300, 50);
		assertEquals(2, read.pageIndex);
		fling(read, 50, 300);
		assertEquals("第2页", label(read));
		fling(read, 50, 300);
		fling(read, 50, 300);
		assertEquals(0, read.pageIndex);

		ImageZoomView view = page(read);
		ZoomState state = zoomState(read, view);
		// Spreading the fingers from 100 to 300 px raises the zoom above 1; a 50 px drag to the
		// left then moves panX past 0.5, and pinching back lowers the zoom.
		pinch(view, 100, 300);
		float zoomed = state.getZoom();
		assertTrue(zoomed > 1);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 200, 200));
		view.dispatchTouchEvent(event(t, t + 200, MotionEvent.ACTION_MOVE, 150, 200));
		assertTrue(state.getPanX() > 0.5f);
		view.dispatchTouchEvent(event(t, t + 400, MotionEvent.ACTION_UP, 150, 200));
		pinch(view, 300, 100);
		assertTrue(state.getZoom() < zoomed);
	}

	/** The state the page view draws by, as the reader handed it over. */
	static ZoomState zoomState(MagazineRead read, ImageZoomView view) throws Exception {
		// Reads the private "state" field by reflection, because the test needs the zoom and pan
		// values the view draws with.
		java.lang.reflect.Field field = ImageZoomView.class.getDeclaredField("state");
		field.setAccessible(true);
		return (ZoomState) field.get(view);
	}

	@Test
	public void theMiddlePageAsksAnUnregisteredReaderToRegisterOrLogIn() throws Exception {
		// The main screen is launched first; the reader has no registration dialog until a fling
		// reaches the middle page of an unregistered reader.
		AppHost.launchLoaded();
		MagazineRead read = open(write(MagazineServer.pack(pages)));
		assertNull(read.registDialog);
		fling(read, 300, 50);
		Dialog regist = read.registDialog;
		assertTrue(regist.isShowing());
		regist.findViewById(R.id.registOKbtn).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		read.registIdInput.setText("reader09");
		read.registNameInput.setText("读者九");
		read.registPwdInput.setText("secret9");
		read.registRepwdInput.setText("secret0");
		read.registEmailInput.setText("reader9@mail.com");
		regist.findViewById(R.id.registOKbtn).performClick();
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
		// Once the passwords match, the dialog closes and the server's success toast follows.
		read.registRepwdInput.setText("secret9");
		regist.findViewById(R.id.registOKbtn).performClick();
		assertFalse(regist.isShowing());
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("注册成功"), 10000));

		DukMagazine.registered = false;
		// With the flag cleared, the to-login and to-register buttons must switch between the two
		// dialogs and leave only one showing.
		regist.show();
		regist.findViewById(R.id.tologin).performClick();
		Dialog login = read.loginDialog;
		assertFalse(regist.isShowing());
		login.findViewById(R.id.toregist).performClick();
		assertTrue(regist.isShowing());
		regist.findViewById(R.id.tologin).performClick();
		login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.logindialogokbtn).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.ueserid)).setText("reader09");
		((EditText) login.findViewById(R.id.ueserpass)).setText("secret9");
		login.findViewById(R.id.logindialogokbtn).performClick();
		assertTrue(AppHost.idleUntil(() -> DukMagazine.registered, 10000));
	}

	@Test
	public void fileReaderKeepsToTheHeaderAndTheFile() throws Exception {
		String path = write(MagazineServer.pack(pages));
		// Pages are numbered from 1, so 0 and 4 of a three-page file give null.
		assertEquals(3, ImageFileReader.getImageCount(path));
		for (int i = 1; i <= 3; i++) {
			assertArrayEquals(pages.get(i - 1), ImageFileReader.getImageBytes(path, i));
		}
		assertNull(ImageFileReader.getImageBytes(path, 0));
		assertNull(ImageFileReader.getImageBytes(path, 4));
		// A header that points past the file's end gives null. In the last file the header is 24
		// characters long, so the range 24 to 26 covers exactly "ab".
		assertNull(ImageFileReader.getImageBytes(write("DUK-1-1-png-999#0,10#END".getBytes()), 1));
		assertNull(ImageFileReader.getImageBytes(write("DUK-1-1-png-24#24,99#END".getBytes()), 1));
		assertArrayEquals("ab".getBytes(), ImageFileReader.getImageBytes(write("DUK-1-1-png-24#24,26#ENDab".getBytes()), 1));
		// Counts the process's open descriptors in /proc/self/fd before and after 50 reads; fewer
		// than ten new ones means each read closes its file.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			ImageFileReader.getImageBytes(path, 1);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}
}
