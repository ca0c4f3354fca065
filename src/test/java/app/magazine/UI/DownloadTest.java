package app.magazine.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import Duk.yt.yht.gnl.ads.ResponseHandler;
import Duk.yt.yht.gnl.db.DownloadDatabaseHelper;
import Duk.yt.yht.gnl.download.DownloadManager;
import server.MagazineServer;

/** Downloads: confirmed on the main screen, run and shown by 下载管理, finished in 已下载. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private MagazineServer server;

	@Before
	public void setUp() throws Exception {
		// Also resets the static task lists, so task indexes start at 0 in every test.
		server = AppHost.freshProcess();
	}

	String fileUrl(String path) {
		// Same host and port as the action: ".../duk/npaper/sbianMsg.action" becomes
		// ".../files/mags/tech.dmag".
		return server.actionUrl().replace("/duk/npaper/sbianMsg.action", "/files/" + path);
	}

	static void confirm(DukMagazine main, String url) {
		// Shows the confirming dialog; pressing its positive button is what adds the task.
		main.confirmDownload(url);
		MainScreenTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	static DownLoad showTasks(DukMagazine main) {
		// Menu item 0 of the main screen starts 下载管理; the screen is built from that started
		// intent.
		shadowOf(main).clickMenuItem(0);
		return Robolectric.buildActivity(DownLoad.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static DownloadViewHolder row(DownLoad screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.downlist);
		// A fresh view per call, so the row reflects the task state at the moment of asking.
		return (DownloadViewHolder) list.getAdapter().getView(position, null, list).getTag();
	}

	static void assertRow(DownloadViewHolder row, int icon, String button) {
		// The icon is matched by the resource id the drawable was made from.
		assertEquals(icon, shadowOf(row.imageView.getDrawable()).getCreatedFromResId());
		assertEquals(button, row.actionButton.getText().toString());
	}

	static int status(int task) {
		// "Satus" is the key as the app stores it; in these tests 0 shows as running, 1 paused, 2
		// waiting and 3 failed.
		return (Integer) ((HashMap) DownloadManager.tasks.get(task)).get("Satus");
	}

	static void contextItem(DownLoad screen, int id, String confirmTitle) {
		View pressed = row(screen, 0).actionButton;
		// The menu item carries info pointing at row 0, as a long press on that row would.
		screen.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterContextMenuInfo(pressed, 0, 0);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title shows which confirming dialog opened before it is accepted.
		assertEquals(confirmTitle, shadowOf(dialog).getTitle());
		MainScreenTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void tasksRunOneAtATimeAndArePausedRestartedDeletedAndCleared() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		String slow = AppHost.silentUrl("/slow/big.dmag");
		// The silent download never finishes, so it keeps running and the next task has to wait.
		confirm(main, slow);
		confirm(main, fileUrl("mags/tech.dmag"));
		assertEquals(0, status(0));
		assertEquals(2, status(1));
		DownLoad screen = showTasks(main);
		assertRow(row(screen, 0), R.drawable.downing, "暂停");
		assertRow(row(screen, 1), R.drawable.waitting, "等待");

		// Pausing the running task lets the waiting one start; tech.dmag then finishes and leaves
		// the list, so one task remains.
		row(screen, 0).actionButton.performClick();
		assertTrue(AppHost.idleUntil(() -> DownloadManager.tasks.size() == 1, 10000));
		assertEquals("tech.dmag", ((HashMap) DownloadManager.finishedTasks.get(0)).get("FileName"));
		assertRow(row(screen, 0), R.drawable.stoping, "继续");
		// With nothing else running, continuing starts the task at once rather than queuing it.
		row(screen, 0).actionButton.performClick();
		assertEquals(0, status(0));

		ContextMenuBuilder menu = new ContextMenuBuilder(screen);
		screen.findViewById(R.id.downlist).createContextMenu(menu);
		// The menu lists restart first, delete second.
		assertEquals(R.id.restart, menu.getItem(0).getItemId());
		assertEquals(R.id.deltask, menu.getItem(1).getItemId());
		contextItem(screen, R.id.restart, "重新下载");
		// Restarting keeps the single task and sets it running again.
		assertEquals(1, DownloadManager.tasks.size());
		assertEquals(0, status(0));
		contextItem(screen, R.id.deltask, "删除");
		assertTrue(DownloadManager.tasks.isEmpty());

		confirm(main, fileUrl("mags/tech.dmag"));
		// An already finished file is refused with a toast rather than added again.
		assertEquals("此文件已经下载过，请查看已下载", ShadowToast.getTextOfLatestToast());
		confirm(main, slow);
		confirm(main, slow);
		// The first confirm adds the silent task; the second is refused as a duplicate.
		assertEquals("此文件已存在,请查看下载列表", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.clearbtn).performClick();
		// The clear button asks first; only the positive answer empties the list.
		MainScreenTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(DownloadManager.tasks.isEmpty());
	}

	@Test
	public void aFinishedIssueIsMarkedDownloadedAndOpensFromTheListAndTheFinishedScreen() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		ListView list = main.magazineList;
		// Row 0 is fashion.dmag; clicking it while it is not downloaded asks to download it.
		list.performItemClick(null, 0, 0);
		MainScreenTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("fashion.dmag下载完成"), 10000));
		// Finishing sets the periodical's Log to 0 and turns its row text white.
		assertEquals(0, ((HashMap) ResponseHandler.periodicals.get(0)).get("Log"));
		assertEquals(Color.WHITE, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
		Cursor finished = main.dbHelper.getReadableDatabase().query("FinishTaskList", null, null, null, null, null, null);
		assertTrue(finished.moveToFirst());
		// The finished row is stored with type "Mag".
		assertEquals("Mag", finished.getString(finished.getColumnIndex("FileType")));
		finished.close();

		// The same click on a downloaded issue now opens the reader on the local file instead.
		list.performItemClick(null, 0, 0);
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals("/sdcard/Duk/DownLoad/fashion.dmag", read.getStringExtra("filepath"));
		// The reader reads three pages from the downloaded file.
		assertEquals(3, Robolectric.buildActivity(MagazineRead.class, read).setup().get().pageCount);

		DownLoad tasks = showTasks(main);
		tasks.findViewById(R.id.finishedbtn).performClick();
		DownLoaded done = Robolectric.buildActivity(DownLoaded.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
		ListView finishedList = (ListView) done.findViewById(R.id.downedlist);
		View finishedRow = finishedList.getAdapter().getView(0, null, finishedList);
		((ListItemViewHolder) finishedRow.getTag()).actionButton.performClick();
		Intent open = shadowOf(done).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("file:///sdcard/Duk/DownLoad/fashion.dmag", open.getDataString());
		ContextMenuBuilder menu = new ContextMenuBuilder(done);
		finishedList.createContextMenu(menu);
		assertEquals(R.id.openfile, menu.getItem(0).getItemId());
		// The context menu's open item must open the same URI as the button.
		done.onContextItemSelected(new RoboMenuItem(R.id.openfile) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterContextMenuInfo(finishedRow, 0, 0);
			}
		});
		assertEquals(open.getData(), shadowOf(done).getNextStartedActivity().getData());
	}

	@Test
	public void startingADownloadShowsTheNotification() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// The silent address keeps the download running while the notification is checked.
		confirm(main, AppHost.silentUrl("/slow/notify.dmag"));
		AppHost.startServices(main);
		// A zero wait still idles the main looper once, delivering the service's message.
		AppHost.idleUntil(() -> true, 0);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));
		// Removes the task so its file and thread end with the test.
		new DownloadManager(main).deleteTaskFile(AppHost.silentUrl("/slow/notify.dmag"));
	}

	@Test
	public void aFailedDownloadShowsRetryAndAStoredTaskResumesWhereItStopped() throws Exception {
		byte[] issue = new URL(fileUrl("mags/travel.dmag")).openStream().readAllBytes();
		File partial = new File("/sdcard/Duk/DownLoad/travel.dmag");
		partial.getParentFile().mkdirs();
		// The first 500 bytes stand for a download stopped part way.
		Files.write(partial.toPath(), Arrays.copyOf(issue, 500));
		SQLiteDatabase db = new DownloadDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues stored = new ContentValues();
		stored.put("FileUrl", fileUrl("mags/travel.dmag"));
		stored.put("FileName", "travel.dmag");
		stored.put("FilePath", "/sdcard/Duk/DownLoad");
		// Stored as paused with 500 bytes done, so launching loads it as task 0.
		stored.put("Satus", 1);
		stored.put("FileSize", issue.length);
		stored.put("DownFileSize", 500);
		db.insert("DownLoadTaskList", null, stored);
		db.close();

		DukMagazine main = AppHost.launchLoaded();
		confirm(main, fileUrl("mags/missing.dmag"));
		// The missing file fails, putting the added task, index 1, in status 3.
		assertTrue(AppHost.idleUntil(() -> status(1) == 3, 10000));
		DownLoad screen = showTasks(main);
		assertRow(row(screen, 0), R.drawable.stoping, "继续");
		assertRow(row(screen, 1), R.drawable.error, "重试");

		// WRITE without truncation overwrites only the first five bytes; if the resume
		// re-downloaded from byte 0, they would be replaced.
		Files.write(partial.toPath(), "XXXXX".getBytes(), java.nio.file.StandardOpenOption.WRITE);
		row(screen, 0).actionButton.performClick();
		assertTrue(AppHost.idleUntil(() -> DownloadManager.finishedTasks.size() == 1, 10000));
		byte[] resumed = Files.readAllBytes(partial.toPath());
		// The file reaches full length with the marker kept and the tail equal to the issue, which
		// holds only when the download continued at byte 500.
		assertEquals(issue.length, resumed.length);
		assertArrayEquals("XXXXX".getBytes(), Arrays.copyOf(resumed, 5));
		assertArrayEquals(Arrays.copyOfRange(issue, 500, issue.length), Arrays.copyOfRange(resumed, 500, issue.length));
	}

	@Test
	public void aManagerQueuesEachNewOrContinuedTaskBehindTheRunningOne() throws Exception {
		DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication());
		String first = AppHost.silentUrl("/slow/first.dmag");
		String second = AppHost.silentUrl("/slow/second.dmag");
		manager.addTask(first, "first.dmag", "/sdcard/Duk/DownLoad", 2, 0, 0);
		manager.addTask(second, "second.dmag", "/sdcard/Duk/DownLoad", 2, 0, 0);
		// Neither silent task can finish, so both stay listed: the first running, the second
		// waiting.
		assertEquals(2, DownloadManager.tasks.size());
		assertEquals(second, ((HashMap) DownloadManager.tasks.get(1)).get("FileUrl"));
		assertEquals(0, status(0));
		assertEquals(2, status(1));

		manager.pauseTask(first);
		// Pausing the running task starts the waiting one.
		assertEquals(1, status(0));
		assertEquals(0, status(1));
		manager.startThread(first);
		// Continuing a task while another runs queues it as waiting.
		assertEquals(2, status(0));
		manager.pauseTask(second);
		// Pausing the running task starts the queued one again.
		assertEquals(0, status(0));
		manager.deleteTaskFile(first);
		manager.deleteTaskFile(second);
	}

	@Test
	public void aSuspendedDownloadStopsAndIsNotFinished() throws Exception {
		CountDownLatch rest = new CountDownLatch(1);
		String url = AppHost.heldDownload(rest);
		DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication());
		manager.addTask(url, "held.bin", "/sdcard/Duk/DownLoad", 2, 0, 0);
		// Four bytes arrived; the size is compared as text since its stored type may differ.
		assertTrue(AppHost.idleUntil(() -> "4".equals(String.valueOf(((HashMap) DownloadManager.tasks.get(0)).get("DownFileSize"))), 10000));
		manager.suspendTask(url);
		// The rest is released only after the suspend, so any completion would have to come from
		// data received after it.
		rest.countDown();
		AppHost.idleUntil(() -> !DownloadManager.finishedTasks.isEmpty(), 1000);
		// A second of idling gives a late completion time to show; none may occur.
		assertTrue(DownloadManager.finishedTasks.isEmpty());
		assertEquals(3, status(0));
	}

	@Test
	public void storedFinishedDownloadsKeepTheirSizeAndType() throws Exception {
		SQLiteDatabase db = new DownloadDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues stored = new ContentValues();
		stored.put("FileUrl", fileUrl("mags/tech.dmag"));
		stored.put("FileName", "tech.dmag");
		stored.put("FilePath", "/sdcard/Duk/DownLoad");
		stored.put("FileType", "Mag");
		stored.put("FileSize", 1234);
		// A finished row written before launch, so loading it from the database is what is tested.
		db.insert("FinishTaskList", null, stored);
		db.close();
		AppHost.launchLoaded();
		HashMap finished = (HashMap) DownloadManager.finishedTasks.get(0);
		assertEquals("Mag", finished.get("FileType"));
		// Size comes back as the integer 1234, not as text.
		assertEquals(1234, finished.get("FileSize"));
	}
}
