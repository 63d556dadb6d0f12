package com.welmelio.seller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.ui.SlidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** The app's start, as the launcher starts it; the README's start command runs this and shows its output. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsSlidesLaterStartsOpenThePortal() throws Exception {
		PortalServer portal = new PortalServer("1.0.0", new byte[0]);
		try {
			Intent first = launch("first start");
			assertEquals(SlidePageActivity.class.getName(), first.getComponent().getClassName());

			Intent second = launch("second start");
			assertEquals(MainAct.class.getName(), second.getComponent().getClassName());
			MainAct main = Robolectric.buildActivity(MainAct.class, second).setup().get();
			String url = shadowOf((WebView) main.findViewById(R.id.main_webview)).getLastLoadedUrl();
			System.out.println("screen: " + main.getClass().getName() + " loaded " + url);
			assertEquals("http://portal.seller-app.example/wx/seller/login.jhtml?fromAppId="
					+ main.getString(R.string.app_id), url);
		} finally {
			portal.stop();
		}
	}

	/** starts the activity that the manifest's launcher intent resolves to; gives what it opens */
	private static Intent launch(String which) throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity start = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		System.out.println(which + ": " + start.getClass().getName() + " opens " + next.getComponent().getClassName());
		return next;
	}
}
