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

/** The app's start: the launcher's splash leads to the main screen, which starts its service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theSplashOpensTheMainScreenWhichStartsItsService() throws Exception {
		AppHost.freshProcess();
		ClientLoading splash = Robolectric.buildActivity(ClientLoading.class).setup().get();
		assertTrue(splash.animation.hasStarted());
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(DukMagazine.class.getName(), main.getComponent().getClassName());
		assertEquals(R.anim.zoom_enter, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertTrue(splash.isFinishing());

		DukMagazine magazine = Robolectric.buildActivity(DukMagazine.class, main).create().get();
		assertEquals(MagazineService.class.getName(), shadowOf(magazine).getNextStartedService().getComponent().getClassName());
		AppHost.idleUntil(() -> magazine.magazineList.getCount() == 3, 10000);
	}
}
