package app.magazine.UI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.MagazineServer;

/**
 * What Android and the device do for the app under Robolectric: the server stand-in on loopback,
 * a connected network, starting the services and activities the app asked for, and running the
 * main looper while the app's threads talk to the server.
 */
final class AppHost {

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
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}
}
