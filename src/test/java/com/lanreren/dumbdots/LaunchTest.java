/*
 * Starts the app the way the launcher does. launch() asks the package manager for the launch
 * intent, loads the class it names and builds that activity with the intent through Robolectric.
 * texts walks the window's view tree depth first and collects each TextView's text. One test
 * prints that text and checks for the title and the play button, and the other clicks play and
 * checks which activity starts next.
 */
package com.lanreren.dumbdots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the phone's part: starts the app from its launcher intent and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the package has no launcher activity, and
		// the next line would then throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws a ClassCastException if the named class is not an Activity, so the
		// test fails before it builds anything.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Recursion reaches nested layouts, so text inside any depth of ViewGroup is
				// collected in tree order.
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void launcherShowsTheMenu() throws Exception {
		List<String> shown = new ArrayList<String>();
		texts(launch().getWindow().getDecorView(), shown);
		for (String text : shown) {
			System.out.println(text);
		}
		assertTrue(shown.contains("Dumb Dots"));
		assertTrue(shown.contains("Play"));
	}

	@Test
	public void playStartsTheGame() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.play).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
