/*
 * A walkthrough run rather than a check: it grants the splash screen's permissions, then follows
 * the chain of started activities. For each screen it prints the class and title, advances the
 * clock 1.5 s, and builds whichever activity that screen started. The loop ends when a screen
 * starts nothing.
 */
package com.brivezo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ActivityLoading.PERMISSIONS);
		Activity screen = Robolectric.setupActivity(ActivityLoading.class);
		while (screen != null) {
			System.out.println("screen: " + screen.getClass().getName() + " " + screen.getTitle());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}
}
