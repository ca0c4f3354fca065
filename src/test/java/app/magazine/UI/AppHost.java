package app.magazine.UI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.MagazineServer;

import Duk.yt.yht.gnl.ads.BitmapLoader;
import Duk.yt.yht.gnl.ads.CoverLoader;
import Duk.yt.yht.gnl.ads.ResponseHandler;
import Duk.yt.yht.gnl.download.DownloadManager;

/**
 * What Android and the device do for the app under Robolectric: the server stand-in on loopback,
 * a connected network, starting the services and activities the app asked for, and running the
 * main looper while the app's threads talk to the server.
 */
final class AppHost {
	static final File DATA = new File("stubs/data");
	private static MagazineServer defaultServer;
	private static ServerSocket silentServer;
	private static List<Activity> mainScreens = new ArrayList<>();

	/** The app's process as Android starts it: static state as loaded, the default server, a network. */
	static MagazineServer freshProcess() throws Exception {
		// The main screens of earlier tests end with their process, and their timers with them.
		for (Activity screen : mainScreens) {
			for (String timer : new String[] {"pollTimer", "refreshTimer"}) {
				Field field = DukMagazine.class.getDeclaredField(timer);
				field.setAccessible(true);
				if (field.get(screen) != null) {
					((Timer) field.get(screen)).cancel();
				}
			}
		}
		mainScreens.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof DukMagazine) {
					mainScreens.add(activity);
				}
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		ResponseHandler.periodicals.clear();
		ResponseHandler.recommendedSnapshot.clear();
		ResponseHandler.ads.clear();
		CoverLoader.coverBitmaps.clear();
		BitmapLoader.bitmaps.clear();
		DownloadManager.tasks.clear();
		DownloadManager.finishedTasks.clear();
		Field threads = DownloadManager.class.getDeclaredField("threads");
		threads.setAccessible(true);
		((List<?>) threads.get(null)).clear();
		DukMagazine.registered = false;
		DownLoad.isShowing = false;
		if (defaultServer == null) {
			defaultServer = MagazineServer.start(DATA);
		}
		System.setProperty("magazine.server", defaultServer.actionUrl());
		connectNetwork();
		return defaultServer;
	}

	/** An address on this machine that takes connections and never answers; requests to it wait. */
	static String silentUrl(String path) throws IOException {
		if (silentServer == null) {
			silentServer = new ServerSocket(0, 1000, InetAddress.getLoopbackAddress());
		}
		return "http://127.0.0.1:" + silentServer.getLocalPort() + path;
	}

	/** A file of eight bytes whose server sends four and holds the rest until rest counts down. */
	static String heldDownload(CountDownLatch rest) throws IOException {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread server = new Thread(() -> {
			try (socket; Socket client = socket.accept(); OutputStream out = client.getOutputStream()) {
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\n\r\nhalf".getBytes());
				out.flush();
				rest.await();
				out.write("rest".getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/held.bin";
	}

	/** The stand-in on a copy of its data that holds one more engine package. */
	static MagazineServer startServerWithEngine(String apk) throws IOException {
		Path copy = Files.createTempDirectory("magazine-data");
		try (var paths = Files.walk(DATA.toPath())) {
			for (Path from : (Iterable<Path>) paths::iterator) {
				Path to = copy.resolve(DATA.toPath().relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					Files.copy(from, to);
				}
			}
		}
		Files.writeString(copy.resolve("engine/" + apk), "engine " + apk);
		return startServer(copy.toFile());
	}

	static MagazineServer startServer(File dataDir) throws IOException {
		MagazineServer server = MagazineServer.start(dataDir);
		System.setProperty("magazine.server", server.actionUrl());
		return server;
	}

	static void connectNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void disconnectNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Launches the app and waits until the server's lists, covers and ad images are in. */
	static DukMagazine launchLoaded() {
		DukMagazine main = launch();
		idleUntil(() -> ResponseHandler.periodicals.size() == 3 && CoverLoader.coverBitmaps.size() == 10
				&& ResponseHandler.ads.size() == 2 && BitmapLoader.bitmaps.size() == 2, 20000);
		return main;
	}

	/** Launches the app as the launcher does; returns the main screen it opens. */
	static DukMagazine launch() {
		ClientLoading splash = Robolectric.buildActivity(ClientLoading.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ActivityController<DukMagazine> main = Robolectric.buildActivity(DukMagazine.class,
				shadowOf(splash).getNextStartedActivity()).create();
		startServices(main.get());
		return main.start().resume().visible().get();
	}

	/** Starts every service the app asked for so far. */
	@SuppressWarnings("unchecked")
	static void startServices(Activity activity) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedService()) != null) {
			try {
				Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(service, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper until done holds or the time is up; returns done's last answer. */
	static boolean idleUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
