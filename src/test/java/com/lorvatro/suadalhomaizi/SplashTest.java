/*
 * Drives the splash screen through three starts on top of the shared test base: a saved tenant and
 * then a saved owner are sent to their own home screens, saved credentials that no longer match
 * lead to sign-in, and an offline start shows an alert whose button recreates the activity.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity;
import com.lorvatro.suadalhomaizi.ui.splash.SplashActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start with a language chosen: saved user, refused credentials, offline. */
public class SplashTest extends JobTestBase {
	@Test
	public void savedUserGetsTheUnreadCountAndIsSignedInAgainSilently() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		waitFor(() -> "2".equals(saved("ChatCount")));
		// Overwriting the count saved at sign-in means the assertion below passes only if the
		// splash start fetches and saves the count again.
		SharedPreferenceHelper.INSTANCE.saveValue(app, "ChatCount", "stale");
		follow(start(SplashActivity.class), HomeActivity.class);
		assertEquals("2", saved("ChatCount"));

		// Signing in as an owner replaces the saved user, so the same splash start must now lead
		// to the dashboard instead of the home screen.
		signIn(OWNER_CIVIL_ID, OWNER_PASSWORD, DashboardActivity.class);
		follow(start(SplashActivity.class), DashboardActivity.class);
	}

	@Test
	public void savedCredentialsTheServerRefusesLeadToSignIn() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		// Changing the saved password leaves stored credentials that no longer match the account,
		// so the splash start must fall back to the sign-in screen.
		SharedPreferenceHelper.INSTANCE.saveValue(app, "logged_password", "changed-elsewhere");
		follow(start(SplashActivity.class), SignInActivity.class);
	}

	@Test
	public void offlineAlertRecreatesTheScreen() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before the alert's button is pressed.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the device look offline to the splash screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity first = splash.get();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.network_offline), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

		// Restoring the network before the click lets the recreated splash go on to sign-in.
		shadowOf(cm).setActiveNetworkInfo(online);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work queued by the click before the controller is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// A different instance proves the screen was recreated, not merely left behind the closed
		// alert.
		assertNotSame(first, splash.get());
		follow(splash.get(), SignInActivity.class);
	}
}
