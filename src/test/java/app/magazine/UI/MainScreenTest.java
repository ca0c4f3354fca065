/*
 * Exercises the app's main screen, DukMagazine, under Robolectric, with every test getting its
 * MagazineServer from AppHost.freshProcess in setUp. Tests launch the screen fully loaded, or
 * through quietMainScreen pointed at an unanswered path. They then act through views, dialogs,
 * timer tasks, ResponseHandler and the request dispatcher, and check the static lists the app
 * fills (ads, periodicals, cover bitmaps, download tasks), toasts, started activities and the
 * server's records. Background work is awaited with AppHost.idleUntil, which takes a condition and
 * a timeout in milliseconds. Small helpers click dialog buttons, type into dialog fields, count
 * timer threads and count stored magazine rows.
 */
package app.magazine.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.net.URL;
import java.security.Permission;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Duk.yt.yht.gnl.ads.BitmapLoader;
import Duk.yt.yht.gnl.ads.CoverLoader;
import Duk.yt.yht.gnl.ads.ResponseHandler;
import Duk.yt.yht.gnl.db.DownloadDatabaseHelper;
import Duk.yt.yht.gnl.download.DownloadManager;
import server.MagazineServer;

/** The main screen's jobs, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Set fresh before each test; assertions read its records, such as servicePvs, and build file
	 * URLs by rewriting its actionUrl.
	 */
	private MagazineServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.freshProcess();
	}

	/**
	 * Clicks the button, then calls idleUntil with a condition that is already true and a zero
	 * timeout, the same step the tests use to let posted main-thread work run before asserting.
	 */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppHost.idleUntil(() -> true, 0);
	}

	/**
	 * A wrong id gives a null view and a NullPointerException; a view that is not an EditText
	 * gives a ClassCastException.
	 */
	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void startSendsUpdateAndPresenceThenPostsTheServiceViewsEveryMinute() throws Exception {
		// After a loaded launch there are three list rows and two ads, and the not-logged-in toast
		// has shown because no account is set.
		DukMagazine main = AppHost.launchLoaded();
		assertEquals(3, main.magazineList.getCount());
		assertEquals(2, ResponseHandler.ads.size());
		assertTrue(ShadowToast.showedToast("您尚未登录"));

		// One view of service AD02, type "2", goes into main.serviceStats before the poll runs.
		main.countServiceView("AD02", "2");
		// Runs the poll task directly rather than waiting a minute for its timer.
		new PollTimerTask(main).run();
		assertTrue(AppHost.idleUntil(() -> server.servicePvs().stream()
				.anyMatch(pv -> pv.optString("service_id").equals("AD02")), 5000));
		// Sending the counts clears them, so the next poll carries only views recorded after it.
		assertTrue(main.serviceStats.isEmpty());
	}

	@Test
	public void updateTypeOneAsksAndDownloadsTheNewPackage() throws Exception {
		// A second server offering magazine-01.02.00.apk; with it the launch shows an update
		// dialog that asks before downloading.
		MagazineServer update = AppHost.startServerWithEngine("magazine-01.02.00.apk");
		try {
			DukMagazine main = AppHost.launch();
			AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("更新提示", shadowOf(dialog).getTitle());
			// The negative button only closes the dialog; showUpdateDialog then reopens it so the
			// positive path can be tested.
			click(dialog, AlertDialog.BUTTON_NEGATIVE);
			assertFalse(dialog.isShowing());

			main.showUpdateDialog();
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
			assertTrue(ResponseHandler.updateUrl.endsWith("/files/engine/magazine-01.02.00.apk"));
			// The download must finish as exactly one task, whose FileUrl is the update URL chosen
			// from the server's reply.
			assertTrue(AppHost.idleUntil(() -> DownloadManager.finishedTasks.size() == 1, 10000));
			assertEquals(ResponseHandler.updateUrl, ((HashMap) DownloadManager.finishedTasks.get(0)).get("FileUrl"));
			assertTrue(ShadowToast.showedToast("magazine-01.02.00.apk下载完成"));
		} finally {
			// Stopped in finally so a failed assertion does not leave the second server running
			// for later tests.
			update.stop();
		}
	}

	@Test
	public void updateTypeTwoDownloadsTheEngineOnTheForceUpdateScreen() throws Exception {
		// Version 02.00.00 takes the forced path: the screen downloads the engine, shows full
		// progress, starts the installer and finishes itself.
		MagazineServer update = AppHost.startServerWithEngine("magazine-02.00.00.apk");
		try {
			DukMagazine main = AppHost.launch();
			assertTrue(AppHost.idleUntil(main::isFinishing, 15000));
			assertEquals(100, main.loadBar.getProgress());
			assertEquals("100%", main.resultText.getText().toString());
			// The installer intent carries the APK MIME type and a path ending in the downloaded
			// file's name.
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().getPath().endsWith("magazine-02.00.00.apk"));
		} finally {
			update.stop();
		}
	}

	@Test
	public void failedForceUpdateSaysSoAndShowsTheMainScreenAgain() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// Counted before the forced update, so the final check compares against whatever timers
		// the launch already left running.
		long timers = timerThreads();
		// The action path is swapped for a file path the test expects the download to fail on.
		main.startForceUpdate(server.actionUrl().replace("/duk/npaper/sbianMsg.action", "/files/engine/none.apk"));
		// On failure the screen must show its error toast, keep its three periodicals and return
		// to the same number of timer threads within two seconds.
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("强制更新失败"), 10000));
		assertEquals(3, ResponseHandler.periodicals.size());
		assertTrue(AppHost.idleUntil(() -> timerThreads() == timers, 2000));
	}

	/**
	 * Counts live threads named with the "Timer-" prefix that java.util.Timer gives its default
	 * thread names.
	 */
	static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void coversFillTheFlowAndAnItemOffersItsPeriodical() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// Ten cover bitmaps fill the flow, and the tenth recommended entry carries the coming-soon
		// name.
		assertEquals(10, CoverLoader.coverBitmaps.size());
		assertEquals("敬请期待", ((HashMap) ResponseHandler.recommendedSnapshot.get(9)).get("name"));

		CoverFlow coverFlow = (CoverFlow) main.findViewById(R.id.Gallery01);
		// Selecting position 201 must write that item's periodical name to nameText, and clicking
		// it must offer a download.
		coverFlow.getOnItemSelectedListener().onItemSelected(coverFlow, null, 201, 201);
		assertEquals("科技前沿", main.nameText.getText().toString());
		coverFlow.performItemClick(null, 201, 201);
		assertEquals("下载提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void magazineListMergesStoredIssuesOpensThemAndDeletesOne() throws Exception {
		// A stored issue is written to the download database before launch, so the list has to
		// merge it with the server's periodicals.
		SQLiteDatabase db = new DownloadDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues stored = new ContentValues();
		stored.put("MagazineID", "P001");
		stored.put("MagazineUrl", "http://old/fashion.dmag");
		stored.put("MagazineName", "时尚生活");
		stored.put("MagazineLog", 0);
		stored.put("MagazineTime", 1);
		stored.put("MagazinePath", "/sdcard/Duk/DownLoad/fashion.dmag");
		db.insert("MagazineList", null, stored);
		db.close();

		DukMagazine main = AppHost.launchLoaded();
		// Waits up to five seconds for the table to reach three rows, then asserts it.
		AppHost.idleUntil(() -> rows(main) == 3, 5000);
		assertEquals(3, rows(main));
		ListView list = main.magazineList;
		TextView stored0 = (TextView) list.getAdapter().getView(0, null, list);
		// A stored row is drawn in white, and a row not yet downloaded in another color.
		assertEquals(Color.WHITE, stored0.getCurrentTextColor());
		assertTrue(((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor() != Color.WHITE);

		// Clicking a stored row opens MagazineRead with the stored file path as its "filepath"
		// extra.
		list.performItemClick(null, 0, 0);
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals(MagazineRead.class.getName(), read.getComponent().getClassName());
		assertEquals("/sdcard/Duk/DownLoad/fashion.dmag", read.getStringExtra("filepath"));

		// The long click must prepare the context menu whose first item is the delete entry.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ContextMenuBuilder menu = new ContextMenuBuilder(main);
		list.createContextMenu(menu);
		assertEquals(R.id.delmag, menu.getItem(0).getItemId());
		main.onContextItemSelected(new RoboMenuItem(R.id.delmag));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// After the delete is confirmed, periodical 0's Log becomes 1, and a click on it offers a
		// download instead of opening it.
		assertEquals(1, ((HashMap) ResponseHandler.periodicals.get(0)).get("Log"));
		list.performItemClick(null, 0, 0);
		assertEquals("下载提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void aPeriodicalListReplyReachesTheListOnTheMainThread() throws Exception {
		// The same reply shape is handled twice on a background thread, with one more periodical
		// each time, and the list must end with two rows.
		DukMagazine main = quietMainScreen();
		JSONArray periodicals = new JSONArray();
		for (String name : new String[] {"时尚生活", "科技前沿"}) {
			periodicals.put(new JSONObject().put("periodical_id", name).put("name", name).put("res_url", "http://127.0.0.1/x.dmag"));
			String reply = new JSONObject().put("result", "0000").put("type", "periodicallist")
					.put("body", new JSONObject().put("timestamp", "1").put("periodicals", periodicals)).toString();
			// join makes sure handleResponse has returned before the list is laid out on the test
			// thread.
			Thread replyThread = new Thread(() -> new ResponseHandler(main).handleResponse(reply));
			replyThread.start();
			replyThread.join();
			// Forcing a layout makes ListView check its adapter; a count changed off the main
			// thread without notice makes it throw IllegalStateException.
			main.magazineList.requestLayout();
			main.magazineList.layout(0, 0, 320, 200);
			AppHost.idleUntil(() -> true, 0);
		}
		assertEquals(2, main.magazineList.getCount());
	}

	static int rows(DukMagazine main) {
		// Reads every MagazineList row through the activity's own dbHelper and closes the cursor
		// before returning the count.
		Cursor rows = main.dbHelper.getReadableDatabase().query("MagazineList", null, null, null, null, null, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	@Test
	public void adsRotateAndAClickCountsItAndOpensItsLink() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// A timer may have shown an ad already: start from the first ad again.
		DukMagazine.handler.removeMessages(1012);
		// With message 1012 removed and the index at 0, one refresh run shows the first ad's text
		// and image.
		main.adIndex = 0;
		new RefreshTimerTask(main).run();
		AppHost.idleUntil(() -> true, 0);
		assertEquals("杂志客户端新版下载", main.adText.getText().toString());
		assertNotNull(main.adImage.getDrawable());

		// The first click on this ad offers a download; the second one raises its pv in
		// serviceStats to 2, so every click counts.
		main.adImage.performClick();
		assertEquals("下载提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		main.adImage.performClick();
		assertEquals(2, ((HashMap) main.serviceStats.get(0)).get("pv"));

		// The next ad shows no text, and a click on it opens its link in an ACTION_VIEW intent.
		main.showNextAd();
		assertEquals("", main.adText.getText().toString());
		main.adImage.performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().endsWith("/files/ads/promo.html"));
	}

	@Test
	public void loginAndRegistrationFromTheLoginButton() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// An empty account is refused locally; a wrong password is refused by the server's reply,
		// which can take up to ten seconds.
		main.loginButton.performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.logindialogokbtn).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.ueserid, "reader01");
		type(login, R.id.ueserpass, "secret1");
		login.findViewById(R.id.logindialogokbtn).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("用户密码错误"), 10000));

		main.loginButton.performClick();
		// The login dialog's register button opens the registration dialog; a success sets the
		// static registered flag, shows the nickname on the button and switches its background.
		ShadowDialog.getLatestDialog().findViewById(R.id.toregist).performClick();
		Dialog regist = ShadowDialog.getLatestDialog();
		type(regist, R.id.redialogueserid, "reader01");
		type(regist, R.id.redialogname, "读者");
		type(regist, R.id.redialogpassword, "secret1");
		type(regist, R.id.redialogrepassword, "secret1");
		type(regist, R.id.redialogreemailid, "reader@mail.com");
		regist.findViewById(R.id.registOKbtn).performClick();
		assertTrue(AppHost.idleUntil(() -> DukMagazine.registered, 10000));
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertEquals("读者", main.loginButton.getText().toString());
		assertEquals(R.drawable.login_up, shadowOf(main.loginButton.getBackground()).getCreatedFromResId());

		// The flag and button text are reset so that a later login with the same account can be
		// seen to set them again.
		DukMagazine.registered = false;
		main.loginButton.setText("登录");
		main.loginButton.performClick();
		login = ShadowDialog.getLatestDialog();
		type(login, R.id.ueserid, "reader01");
		type(login, R.id.ueserpass, "secret1");
		login.findViewById(R.id.logindialogokbtn).performClick();
		assertTrue(AppHost.idleUntil(() -> DukMagazine.registered, 10000));
		assertEquals("读者", main.loginButton.getText().toString());
	}

	@Test
	public void registeringATakenIdShowsTheServersError() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// The keys are spelled as the dispatcher reads them; request type 2 registers the account
		// without going through the dialog.
		HashMap account = new HashMap();
		account.put("UesID", "taken01");
		account.put("UesrPass", "secret1");
		account.put("User_name", "甲");
		account.put("UesrReEmail", "a@b.cn");
		main.requestDispatcher.dispatch(account, 2, 0, null);
		AppHost.idleUntil(() -> DukMagazine.registered, 10000);
		// Sending the same id a second time must bring the server's already-registered error, and
		// a new id must then succeed.
		main.requestDispatcher.dispatch(account, 2, 0, null);
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("用户账号已注册"), 10000));
		DukMagazine.registered = false;
		account.put("UesID", "other01");
		main.requestDispatcher.dispatch(account, 2, 0, null);
		assertTrue(AppHost.idleUntil(() -> DukMagazine.registered, 10000));
	}

	@Test
	public void registrationRulesReportTheFirstBrokenOne() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// Each row holds the five field values in dialog order, then the toast expected; each row
		// breaks one rule, such as a four-character account, a thirteen-character nickname or a
		// five-character password.
		String[][] cases = {
				{"", "读者", "secret1", "secret1", "reader@mail.com", "账号不能为空"},
				{"abcd", "读者", "secret1", "secret1", "reader@mail.com", "账号不能少于五位"},
				{"reader02", "", "secret1", "secret1", "reader@mail.com", "昵称不能为空"},
				{"reader02", "一二三四五六七八九十一二三", "secret1", "secret1", "reader@mail.com", "昵称过长"},
				{"reader02", "读者", "", "", "reader@mail.com", "密码不能为空"},
				{"reader02", "读者", "12345", "12345", "reader@mail.com", "密码不能少于6位"},
				{"reader02", "读者", "secret1", "secret1", "r@mail.com", "邮箱输入错误"},
				{"reader02", "读者", "secret1", "secret2", "reader@mail.com", "两次输入的密码不相同"},
		};
		main.loginButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.toregist).performClick();
		Dialog regist = ShadowDialog.getLatestDialog();
		int[] fields = {R.id.redialogueserid, R.id.redialogname, R.id.redialogpassword, R.id.redialogrepassword,
				R.id.redialogreemailid};
		// The same dialog is reused for every row, so a refused registration must leave it open,
		// as checked after the loop.
		for (String[] c : cases) {
			for (int i = 0; i < fields.length; i++) {
				type(regist, fields[i], c[i]);
			}
			regist.findViewById(R.id.registOKbtn).performClick();
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(regist.isShowing());
		// The to-login button closes registration and shows the screen's login dialog.
		regist.findViewById(R.id.tologin).performClick();
		assertFalse(regist.isShowing());
		assertTrue(main.loginDialog.isShowing());
	}

	@Test
	public void menuOpensDownloadsAndBackAsksBeforeEndingTheApp() throws Exception {
		DukMagazine main = AppHost.launchLoaded();
		// Menu item 0 starts the DownLoad activity.
		shadowOf(main).clickMenuItem(0);
		assertEquals(DownLoad.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The negative answer to the back-key question keeps the screen running.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		SecurityManager before = System.getSecurityManager();
		// The manager allows every permission check, so installing it and the code running on do
		// not fail. It turns System.exit into a SecurityException that keeps the test JVM alive,
		// and the exception carries the exit status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without the exit guard.
			System.setSecurityManager(before);
		}
		// Confirming the exit finishes the screen and stops MagazineService.
		assertTrue(main.isFinishing());
		assertEquals(MagazineService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void withoutANetworkTheAppSaysSo() throws Exception {
		// The network is cut before launch, so the start-up check shows the connection-failed
		// dialog and clears networkAvailable.
		AppHost.disconnectNetwork();
		DukMagazine main = AppHost.launch();
		assertEquals("网络连接失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(DukMagazine.networkAvailable);
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		// Without a network, asking to download shows a new connection-failed dialog instead of
		// starting the download.
		main.confirmDownload("http://127.0.0.1/x.dmag");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != offline);
		assertEquals("网络连接失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** A main screen whose requests get empty answers, for the rules below. */
	DukMagazine quietMainScreen() throws Exception {
		// The property is set before buildActivity, so the screen reads it while it starts up.
		System.setProperty("magazine.server", server.actionUrl() + "/none");
		return Robolectric.buildActivity(DukMagazine.class).setup().get();
	}

	@Test
	public void serviceViewsAreCountedPerService() throws Exception {
		// Views are grouped by service id in first-seen order. AD01 twice and AD02 once give two
		// entries, with AD01's pv at 2 and its type still "1" from the first call, even though the
		// second call passed "2".
		DukMagazine main = quietMainScreen();
		main.countServiceView("AD01", "1");
		main.countServiceView("AD02", "2");
		main.countServiceView("AD01", "2");
		assertEquals(2, main.serviceStats.size());
		HashMap first = (HashMap) main.serviceStats.get(0);
		assertEquals(2, first.get("pv"));
		assertEquals("1", first.get("type"));
		assertEquals(1, ((HashMap) main.serviceStats.get(1)).get("pv"));
	}

	@Test
	public void adsWrapAroundAndTheirTypeDecidesTheText() throws Exception {
		// Three ads of types 1, 2 and 3 each get a 320x48 bitmap at the same index in
		// BitmapLoader.bitmaps.
		DukMagazine main = quietMainScreen();
		String[] types = {"1", "2", "3"};
		for (String type : types) {
			HashMap ad = new HashMap();
			ad.put("adtype", type);
			ad.put("addesc", "desc" + type);
			ResponseHandler.ads.add(ad);
			BitmapLoader.bitmaps.add(android.graphics.Bitmap.createBitmap(320, 48, android.graphics.Bitmap.Config.ARGB_8888));
		}
		// From index 0, each call shows the ad at the index and then advances it: ad 0 shows desc1
		// and the index becomes 1, ad 1 shows "" and it becomes 2, ad 2 shows "" and it wraps to
		// 0, and ad 0 shows desc1 again, giving 1.
		String[] texts = {"desc1", "", "", "desc1"};
		int[] next = {1, 2, 0, 1};
		for (int i = 0; i < texts.length; i++) {
			main.showNextAd();
			assertEquals(texts[i], main.adText.getText().toString());
			assertEquals(next[i], main.adIndex);
		}
	}

	@Test
	public void anApkAdIsCutAtItsExtensionAndDownloadedAndOtherLinksOpen() throws Exception {
		DukMagazine main = quietMainScreen();
		// A type "2" ad whose link is an APK URL with a query string appended.
		String apk = AppHost.silentUrl("/ads/app.apk");
		HashMap ad = new HashMap();
		ad.put("ad_id", "AD09");
		ad.put("adtype", "2");
		ad.put("adres_url", apk + "?from=ad");
		ResponseHandler.ads.add(ad);
		// A click counts one view, and confirming must queue a download of the URL cut at ".apk",
		// without the query.
		main.adImage.performClick();
		assertEquals(1, ((HashMap) main.serviceStats.get(0)).get("pv"));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(apk, ((HashMap) DownloadManager.tasks.get(0)).get("FileUrl"));
		// Removes that download's task file; the same ad then gets a link without .apk, and a
		// click must open it.
		main.downloadManager.deleteTaskFile(apk);
		ad.put("adres_url", "http://localhost/promo");
		main.adImage.performClick();
		assertEquals("http://localhost/promo", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void aRequestTheServerLeavesUnansweredIsRetried() throws Exception {
		// Every request goes to a path from AppHost.silentUrl, so no answer comes back.
		System.setProperty("magazine.server", AppHost.silentUrl("/duk/npaper/sbianMsg.action"));
		Robolectric.buildActivity(DukMagazine.class).setup();
		long end = System.currentTimeMillis() + 15000;
		// Polls the real clock in 50 ms steps for up to 15 seconds until message 1021 is queued on
		// the static handler.
		while (!DukMagazine.handler.hasMessages(1021) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(DukMagazine.handler.hasMessages(1021));
	}

	@Test
	public void aCoverThatIsNoUrlLeavesItsPlaceToTheNextCover() throws Exception {
		DukMagazine main = quietMainScreen();
		String tech = server.actionUrl().replace("/duk/npaper/sbianMsg.action", "/files/covers/tech.png");
		JSONArray covers = new JSONArray();
		// The first and third covers are "covers/none.png", which is not a URL, and the middle one
		// is a real image on the server.
		for (String cover : new String[] {"covers/none.png", tech, "covers/none.png"}) {
			covers.put(new JSONObject().put("periodical_id", "P9").put("name", "封面").put("cover", cover).put("res_url", ""));
		}
		new ResponseHandler(main).handleResponse(new JSONObject().put("result", "0000").put("type", "recommendlist")
				.put("body", new JSONObject().put("periodicals", covers)).toString());
		// The flow still fills to ten bitmaps.
		assertTrue(AppHost.idleUntil(() -> CoverLoader.coverBitmaps.size() == 10, 10000));
		Bitmap techCover = BitmapFactory.decodeStream(new URL(tech).openStream());
		// Pixel (10,10) of the image fetched directly must match slot 0 and differ from slot 1, so
		// the failed first entry gives up its slot rather than holding it.
		assertEquals(techCover.getPixel(10, 10), ((Bitmap) CoverLoader.coverBitmaps.get(0)).getPixel(10, 10));
		assertTrue(techCover.getPixel(10, 10) != ((Bitmap) CoverLoader.coverBitmaps.get(1)).getPixel(10, 10));
	}
}
