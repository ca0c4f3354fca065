package app.magazine.UI;

import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host and the server stand-in on loopback, and prints
 * what the main screen shows. Run: mvn -q test -Dtest=StartApp (-Dmagazine.data=DIR for other data).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.startServer(new File(System.getProperty("magazine.data", "stubs/data")));
		AppHost.connectNetwork();
		DukMagazine main = AppHost.launchLoaded();
		AppHost.idleUntil(() -> main.adText.getText().length() > 0, 20000);
		System.out.println("login button: " + main.loginButton.getText());
		System.out.println("cover flow:   " + main.nameText.getText());
		ListView list = main.magazineList;
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("magazine " + (i + 1) + ":   " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
		}
		System.out.println("ad text:      " + main.adText.getText());
	}
}
