package com.lorvatro.suadalhomaizi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

/**
 * The start: runs the app in its host, Robolectric, against the backend stand-in. It launches the activity that the
 * manifest marks MAIN/LAUNCHER, lets it run, follows each activity it starts and prints every screen it reaches.
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Backend backend = new Backend();
		backend.start();
		System.setProperty("api.base.url", backend.baseUrl());
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			while (intent != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				intent = null;
				for (int i = 0; i < 100 && intent == null; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(20);
					intent = shadowOf(activity).getNextStartedActivity();
				}
				StringBuilder texts = new StringBuilder();
				collectTexts(activity.getWindow().getDecorView(), texts);
				System.out.println("Screen: " + screen.getSimpleName() + texts);
			}
		} finally {
			backend.stop();
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" | ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
