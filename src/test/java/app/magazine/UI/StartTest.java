/*
 * Walks the app's start under Robolectric. The splash runs its animation, and after its delay it
 * opens the main screen with a zoom transition and finishes. The main screen is then created with
 * that intent, and the service it asks for is started. The final wait polls until a toast and
 * three static caches reach their expected sizes.
 */
package app.magazine.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import Duk.yt.yht.gnl.ads.BitmapLoader;
import Duk.yt.yht.gnl.ads.CoverLoader;
import Duk.yt.yht.gnl.ads.ResponseHandler;

/** The app's start: the launcher's splash leads to the main screen, which starts its service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theSplashOpensTheMainScreenWhichStartsItsService() throws Exception {
		AppHost.freshProcess();
		ClientLoading splash = Robolectric.buildActivity(ClientLoading.class).setup().get();
		assertTrue(splash.animation.hasStarted());
		// Nothing is started before the main looper advances, so the main screen is opened only
		// after a delay.
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(DukMagazine.class.getName(), main.getComponent().getClassName());
		assertEquals(R.anim.zoom_enter, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertTrue(splash.isFinishing());

		// Only create() runs here, which is enough for the main screen to request its service.
		DukMagazine magazine = Robolectric.buildActivity(DukMagazine.class, main).create().get();
		Intent service = shadowOf(magazine).getNextStartedService();
		assertEquals(MagazineService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MagazineService.class, service).create().startCommand(0, 1);
		// Polls for up to 10000 ms.
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("您尚未登录") && ResponseHandler.periodicals.size() == 3
				&& CoverLoader.coverBitmaps.size() == 10 && BitmapLoader.bitmaps.size() == 2, 10000));
	}
}
