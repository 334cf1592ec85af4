/*
 * Covers the sign-in screen: where each kind of account lands, the login type and password eye
 * controls, field validation, a wrong password and an unreachable server. Tests go through the
 * base class helpers start, type, click and follow, and read the results from views, toasts,
 * dialogs and the values the app saves in its preferences. The failure tests check that the screen
 * stays and that no user data or request is left behind.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends JobTestBase {
	@Test
	public void tenantLandsOnHomeAndOwnerOnTheDashboard() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		assertEquals(TENANT_PASSWORD, SharedPreferenceHelper.INSTANCE.getUserData(app).getPassword());
		// The credentials and the login type are saved next to the user, which later silent
		// sign-ins rely on.
		assertEquals(TENANT_CIVIL_ID + " " + TENANT_PASSWORD + " civil_id",
				saved("logged_civil_id") + " " + saved("logged_password") + " " + saved("logged_login_type"));
		// A second sign-in in the same test replaces the saved tenant with the owner.
		signIn(OWNER_CIVIL_ID, OWNER_PASSWORD, DashboardActivity.class);
		assertEquals(Integer.valueOf(6), SharedPreferenceHelper.INSTANCE.getUserData(app).getType());
	}

	/**
	 * Gives two entries per button, background colour then text colour; a background that is not a
	 * ColorDrawable fails with a ClassCastException.
	 */
	private static List<Integer> colours(Button... buttons) {
		List<Integer> out = new ArrayList<>();
		for (Button b : buttons) Collections.addAll(out, ((ColorDrawable) b.getBackground()).getColor(), b.getCurrentTextColor());
		return out;
	}

	@Test
	public void loginTypeButtonsAndEyeSwitchHintColoursTypeAndMasking() {
		SignInActivity signIn = start(SignInActivity.class);
		EditText id = view(signIn, R.id.emailET), password = view(signIn, R.id.passwordET);
		Button civil = view(signIn, R.id.civilIdBtn), passport = view(signIn, R.id.passportIdBtn);
		int light = ContextCompat.getColor(signIn, R.color.move_light1), move = ContextCompat.getColor(signIn, R.color.move);
		click(signIn, R.id.passportIdBtn);
		assertEquals("Passport ID", id.getHint().toString());
		// With passport chosen, that button has the light background and white text, and the civil
		// button turns white with move-coloured text.
		assertEquals(Arrays.asList(light, Color.WHITE, Color.WHITE, move), colours(passport, civil));
		click(signIn, R.id.civilIdBtn);
		assertEquals("Civil ID", id.getHint().toString());
		assertEquals(Arrays.asList(Color.WHITE, move, light, Color.WHITE), colours(passport, civil));

		ImageButton eye = view(signIn, R.id.eyeBtn);
		// The same down event is sent twice; each one flips the masking and the icon, so the
		// second restores the starting state.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		eye.dispatchTouchEvent(down);
		// Plain text class with no password variation means the password is shown.
		assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
		assertEquals(R.drawable.ic_eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
		eye.dispatchTouchEvent(down);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertEquals(R.drawable.ic_eye_hide, shadowOf(eye.getDrawable()).getCreatedFromResId());

		click(signIn, R.id.passportIdBtn);
		type(signIn, R.id.emailET, TENANT_PASSPORT);
		type(signIn, R.id.passwordET, TENANT_PASSWORD);
		click(signIn, R.id.signInBtn);
		follow(signIn, HomeActivity.class);
		assertEquals("passport", saved("logged_login_type"));
	}

	@Test
	public void invalidFieldsShowTheirMessagesAndSendNothing() {
		SignInActivity signIn = start(SignInActivity.class);
		EditText id = view(signIn, R.id.emailET), password = view(signIn, R.id.passwordET);
		// Each row gives id, password, expected id error, expected password error: empty fields
		// are required, an 11-digit civil id is too short, and a 5-character password is too
		// short.
		String[][] cases = { { "", "", "This field is required", "This field is required" },
				{ "28903150123", "12345", "Civil ID must be 12 digits", "Password is too short" } };
		for (String[] c : cases) {
			type(signIn, R.id.emailET, c[0]);
			type(signIn, R.id.passwordET, c[1]);
			click(signIn, R.id.signInBtn);
			// Both errors are joined into one string so a single comparison reports both.
			assertEquals(c[2] + " / " + c[3], id.getError() + " / " + password.getError());
			assertEquals(View.GONE, signIn.findViewById(R.id.progressBar).getVisibility()); // no request started
		}
	}

	@Test
	public void wrongCredentialsShowTheServersMessageAndStay() {
		SignInActivity signIn = start(SignInActivity.class);
		type(signIn, R.id.emailET, TENANT_CIVIL_ID);
		type(signIn, R.id.passwordET, "wrong-password");
		click(signIn, R.id.signInBtn);
		// The server's answer comes on another thread, so the test waits for a toast before
		// reading it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Wrong ID number or password", ShadowToast.getTextOfLatestToast());
		assertFalse(signIn.isFinishing());
		assertNull(shadowOf(signIn).getNextStartedActivity());
		// A refused sign-in saves no user.
		assertNull(SharedPreferenceHelper.INSTANCE.getUserData(app));
	}

	@Test
	public void signingInWithoutTheServerShowsTheOfflineMessageAndStays() {
		SignInActivity signIn = start(SignInActivity.class);
		// Stopped after the screen has started, so only the sign-in request fails to connect.
		backend.stop();
		type(signIn, R.id.emailET, TENANT_CIVIL_ID);
		type(signIn, R.id.passwordET, TENANT_PASSWORD);
		click(signIn, R.id.signInBtn);
		// The offline message arrives in a dialog rather than a toast.
		waitFor(() -> app.getString(R.string.network_offline).equals(dialogMessage()));
		// After the failure the progress bar is hidden and the button enabled again, so the user
		// can retry.
		assertEquals(View.GONE, signIn.findViewById(R.id.progressBar).getVisibility());
		assertTrue(signIn.findViewById(R.id.signInBtn).isEnabled());
		assertFalse(signIn.isFinishing());
	}
}
