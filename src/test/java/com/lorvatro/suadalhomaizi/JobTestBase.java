package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvatro.suadalhomaizi.models.ProfileResponse;

import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

/** Starts a fresh backend stand-in for each test and points the app at it; helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	public static final String TENANT_CIVIL_ID = "289031501234", TENANT_PASSPORT = "K01234567890", TENANT_PASSWORD = "tenant123";
	public static final String REFUSED = "Unauthorized: invalid or missing api_token";
	public static final String OWNER_CIVIL_ID = "276112209876", OWNER_PASSWORD = "owner2024";

	protected Backend backend;
	protected Context app;
	/** What RxJava hands to its global error handler: on a device that ends the app. */
	private final List<Throwable> crashes = new ArrayList<>();

	@Before
	public void startBackend() throws Exception {
		// FileProvider keeps its roots in a static cache, while each test has its own data directory.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		backend = new Backend();
		backend.start();
		RxJavaPlugins.setErrorHandler(crashes::add);
		System.setProperty("api.base.url", backend.baseUrl());
		app = RuntimeEnvironment.getApplication();
		SharedPreferenceHelper.INSTANCE.saveValue(app, "app_lang", "en");
	}

	@After
	public void stopBackend() {
		backend.stop();
		RxJavaPlugins.reset();
		if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
	}

	/** A value the app saved in its preferences ("" when missing). */
	protected String saved(String key) {
		return SharedPreferenceHelper.INSTANCE.getSavedValue(app, key);
	}

	/** Gives the saved user an api_token that the server refuses. */
	protected void staleToken() {
		JsonObject user = new Gson().toJsonTree(SharedPreferenceHelper.INSTANCE.getUserData(app)).getAsJsonObject();
		user.addProperty("api_token", "stale");
		SharedPreferenceHelper.INSTANCE.saveUserData(app, new Gson().fromJson(user, ProfileResponse.Data.class));
	}

	/** The message of the dialog shown last, or null when none is showing. */
	protected static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app, screen));
	}

	/** Waits for the activity to start another one, checks its class and starts it. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = nextStarted(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	protected static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		return next[0];
	}

	protected static <T extends View> T view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A tap: a disabled control takes none. */
	protected static void click(Activity activity, int id) {
		assertTrue("disabled", activity.findViewById(id).isEnabled());
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in on SignInActivity with a civil id and returns the activity it opens. */
	protected <T extends Activity> T signIn(String civilId, String password, Class<T> landing) {
		SignInActivity signIn = start(SignInActivity.class);
		type(signIn, R.id.emailET, civilId);
		type(signIn, R.id.passwordET, password);
		click(signIn, R.id.signInBtn);
		return follow(signIn, landing);
	}
}
