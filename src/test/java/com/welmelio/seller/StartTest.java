/*
 * Tests the app's start from the launcher. The launch helper resolves the manifest's launcher
 * intent, starts that activity and returns the activity it opens. The first launch leads to the
 * slide pages and a later launch goes straight to MainAct, so launches in one test share app state
 * and must run in order. Swipes on the slide view move the page tip and, past the last tip, open
 * the portal.
 */
package com.welmelio.seller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.ui.SlidePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's start as the launcher starts it; the README's start command runs these. */
public class StartTest extends AppTest {

	/** starts the activity that the manifest's launcher intent resolves to; gives what it opens */
	private Activity launch(String which) throws Exception {
		// The class to start comes from the manifest, through the package manager, and is not
		// named here.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity start = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		// startNext gives the activity that start opened; the printed line records that pair.
		Activity next = startNext(start);
		System.out.println(which + ": " + start.getClass().getName() + " opens " + next.getClass().getName());
		return next;
	}

	@Test
	public void firstStartShowsSlidesLaterStartsOpenThePortal() throws Exception {
		// Both launches run in this one test, so the first one's effect on app state is what makes
		// the second open MainAct.
		assertEquals(SlidePageActivity.class, launch("first start").getClass());
		Activity main = launch("second start");
		assertEquals(MainAct.class, main.getClass());
		System.out.println("screen: " + main.getClass().getName() + " loaded " + lastUrl(main));
		// The login URL ends with the app_id string resource as fromAppId.
		assertEquals("https://portal.seller-app.example/wx/seller/login.jhtml?fromAppId="
				+ main.getString(R.string.app_id), lastUrl(main));
	}

	/**
	 * Presses down at 90% of the width and lifts at 10%, 100 ms later. That is a leftward move of
	 * 0.8 width, past SlidePageView's one-fifth threshold, so it moves one page forward.
	 */
	private static void swipeLeft(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, 10, 0));
	}

	@Test
	public void slidesMoveTheTipWithEachSwipeAndTheFifthPageOpensThePortal() throws Exception {
		Activity slides = launch("first start");
		int[] tips = { R.id.view_slidepage_tip0, R.id.view_slidepage_tip1, R.id.view_slidepage_tip2, R.id.view_slidepage_tip3 };
		// After swipe n, only tip n is the focused drawable; swipes 1 to 3 reach pages 1 to 3.
		for (int page = 1; page < 4; page++) {
			swipeLeft(slides.findViewById(R.id.view_slidepage_main));
			for (int i = 0; i < tips.length; i++) {
				ImageView tip = slides.findViewById(tips[i]);
				assertEquals(i == page ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused,
						shadowOf(tip.getDrawable()).getCreatedFromResId());
			}
		}
		// On the fourth page nothing is started yet; the next swipe goes to the fifth page, which
		// has no tip and starts MainAct.
		assertEquals(null, shadowOf(slides).getNextStartedActivity());
		swipeLeft(slides.findViewById(R.id.view_slidepage_main));
		assertEquals(MainAct.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
	}
}
