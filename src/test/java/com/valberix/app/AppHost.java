/*
 * Launches the app's launcher activity under Robolectric, lets it run for five seconds and prints
 * the visible text it shows. start finds the launch intent through the package manager, builds
 * that activity, and runs the main looper until the time is up. print then walks the view tree
 * depth first and prints the text of each visible, non-empty TextView.
 */
package com.valberix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host for the README's start command (not a test; `mvn -B test` does not run it):
 * opens the manifest's launcher activity against the api_url setting, lets it load for a few
 * seconds, and prints the text the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		// Taking the class from the manifest's launch intent means no activity name is written
		// here, so this keeps working if the launcher activity changes.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The loop idles the main looper every 10 ms for five seconds, so replies that arrive on
		// other threads and post to the main thread are handled before printing.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Returning on a view that is not visible also skips its children, so text inside hidden
		// or gone containers is never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
