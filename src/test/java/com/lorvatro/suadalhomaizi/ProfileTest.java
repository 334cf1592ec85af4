/*
 * Drives the profile screens for a signed-in tenant or owner: viewing, editing with a nationality
 * pick and a camera photo, the validation messages, the language dialog, changing the password,
 * and logging out. Every test enters through signIn and openProfile, then moves from screen to
 * screen with follow, so each screen is reached the way a user would reach it. Results are checked
 * on the views, on the user data the app keeps in SharedPreferenceHelper, and for the photo, on
 * the bytes stored by the backend.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvatro.suadalhomaizi.models.ProfileResponse;
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.ui.profile.ChangePasswordActivity;
import com.lorvatro.suadalhomaizi.ui.profile.EditProfileActivity;
import com.lorvatro.suadalhomaizi.ui.profile.ProfileActivity;
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity;
import com.lorvatro.suadalhomaizi.ui.splash.SplashActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;


import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends JobTestBase {
	/**
	 * The container turning VISIBLE marks that the profile has finished loading, so callers can
	 * read the fields right away.
	 */
	private static ProfileActivity openProfile(Activity from, int button) {
		click(from, button);
		ProfileActivity profile = follow(from, ProfileActivity.class);
		waitFor(() -> view(profile, R.id.containerLayout).getVisibility() == View.VISIBLE);
		return profile;
	}

	/**
	 * Each text is followed by '|', so two views holding "a" and "b" give "a|b|"; this is why
	 * every expected string in these tests ends with '|'.
	 */
	private static String texts(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) s.append(((TextView) view(a, id)).getText()).append('|');
		return s.toString();
	}

	private static CharSequence error(Activity a, int id) { return ((TextView) view(a, id)).getError(); }

	private ProfileResponse.Data user() { return SharedPreferenceHelper.INSTANCE.getUserData(app); }

	@Test
	public void profileShowsTheUserEditSavesAndLogoutAsksFirst() throws Exception {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		ProfileActivity profile = openProfile(home, R.id.myProfileBtn);
		// The expected values follow the order of the ids passed to texts, one field each.
		assertEquals("Ahmad Al-Rashid|ahmad@mail.example|96550001111|Mr|289031501234|K01234567890|22445566|Kuwait City|"
				+ "ahmad@work.example|Khalid Al-Rashid|khalid@mail.example|96550002222|Kuwaiti|English|",
			texts(profile, R.id.nameTV, R.id.emailTV, R.id.phoneTV, R.id.userTitleTV, R.id.civilIdTV, R.id.passportTV,
				R.id.workNumberTV, R.id.workAddressTV, R.id.workEmailTV, R.id.emergencyNameTV, R.id.emergencyEmailTV,
				R.id.emergencyPhoneTV, R.id.nationalityTV, R.id.languageTV));
		Button more = view(profile, R.id.moreDetailsBtn);
		click(profile, R.id.moreDetailsBtn);
		assertEquals(View.VISIBLE, view(profile, R.id.moreDetailsLAyout).getVisibility());
		// Index 2 of getCompoundDrawables is the end drawable. Comparing constant states checks
		// which icon resource is shown, because getDrawable returns a new Drawable object on each
		// call.
		assertEquals(app.getDrawable(R.drawable.ic_up_circle).getConstantState(), more.getCompoundDrawables()[2].getConstantState());
		click(profile, R.id.moreDetailsBtn);
		assertEquals(View.GONE, view(profile, R.id.moreDetailsLAyout).getVisibility());
		assertEquals(app.getDrawable(R.drawable.ic_down_circle).getConstantState(), more.getCompoundDrawables()[2].getConstantState());

		click(profile, R.id.editProfileBtn);
		EditProfileActivity edit = follow(profile, EditProfileActivity.class);
		assertEquals("Ahmad Al-Rashid|289031501234|K01234567890|Kuwaiti|English|",
			texts(edit, R.id.nameET, R.id.civilIdET, R.id.passportET, R.id.nationalityET, R.id.languageET));
		// Civil ID and passport are shown but must not be editable; this fails if either field is
		// enabled.
		assertFalse(view(edit, R.id.civilIdET).isEnabled() || view(edit, R.id.passportET).isEnabled());
		type(edit, R.id.nameET, "Ahmad R");
		AutoCompleteTextView nationality = view(edit, R.id.nationalityET);
		nationality.setText("Eg"); // typing filters the dropdown down to Egyptian
		// AutoCompleteTextView filters in the background, so the test waits until the list holds
		// only the one match before picking it.
		waitFor(() -> nationality.getAdapter().getCount() == 1);
		RequestServiceTest.pick(nationality, 0);
		// Granted first so the camera tap starts the capture instead of a permission request.
		shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(edit, R.id.editImageBtn);
		RequestServiceTest.item(0); // camera
		// takePhoto writes a 1600x1200 JPEG to the Uri the app passed as the camera output and
		// returns those bytes.
		byte[] photo = RequestServiceTest.takePhoto(edit);
		click(edit, R.id.saveBtn);
		home = follow(edit, HomeActivity.class);
		assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Ahmad R", user().getName());
		// The password must still be in the saved user after the profile update, since later
		// silent sign-ins read it from there.
		assertEquals(TENANT_PASSWORD, user().getPassword());
		assertTrue(user().getPhoto().startsWith("uploads/users/"));
		// The stored upload matches the bytes the camera wrote, so the app sends the full photo
		// file and not a scaled copy.
		assertArrayEquals(photo, Files.readAllBytes(backend.storageDir().resolve(user().getPhoto()))); // the full-size photo
		profile = openProfile(home, R.id.myProfileBtn);
		assertEquals("Ahmad R|Egyptian|", texts(profile, R.id.nameTV, R.id.nationalityTV));

		click(profile, R.id.logoutBtn);
		// The negative button cancels: the user stays saved and no screen is started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(user());
		assertNull(shadowOf(profile).getNextStartedActivity());
		click(profile, R.id.logoutBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button clears the saved user data.
		assertNull(user());
		Intent signIn = nextStarted(profile);
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // no screen of the user stays behind it
		// Masking with fresh checks that both flags are set while other flags are free to vary.
		assertEquals(fresh, signIn.getFlags() & fresh);
	}

	@Test
	public void editProfilePutsEachValidationMessageOnItsFieldAndSendsNothing() {
		ProfileActivity profile = openProfile(signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class), R.id.myProfileBtn);
		click(profile, R.id.editProfileBtn);
		EditProfileActivity edit = follow(profile, EditProfileActivity.class);
		type(edit, R.id.nameET, "");
		type(edit, R.id.emailET, "");
		type(edit, R.id.phoneET, "");
		click(edit, R.id.saveBtn);
		// Each empty field gets the same message from R.string.empty_field.
		String empty = app.getString(R.string.empty_field);
		assertEquals(empty, String.valueOf(error(edit, R.id.nameET)));
		assertEquals(empty, String.valueOf(error(edit, R.id.emailET)));
		assertEquals(empty, String.valueOf(error(edit, R.id.phoneET)));
		type(edit, R.id.nameET, "Ahmad");
		type(edit, R.id.emailET, "ahmad.mail.example");
		type(edit, R.id.phoneET, "96550001111");
		click(edit, R.id.saveBtn);
		// Name and phone are valid now, so only the email keeps an error and the save stops there.
		assertEquals(app.getString(R.string.wrong_email_format), String.valueOf(error(edit, R.id.emailET)));
		assertEquals(View.GONE, view(edit, R.id.progressBar).getVisibility()); // no request went out
		assertNull(shadowOf(edit).getNextStartedActivity());
		type(edit, R.id.emailET, "ahmad@mail.example");
		click(edit, R.id.saveBtn);
		follow(edit, HomeActivity.class);
		assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Ahmad", user().getName());
	}

	@Test
	public void languageDialogRestartsTheDashboardInArabic() {
		DashboardActivity dashboard = signIn(OWNER_CIVIL_ID, OWNER_PASSWORD, DashboardActivity.class);
		ProfileActivity profile = openProfile(dashboard, R.id.profileBtn);
		assertEquals("Fatima Al-Sabah|", texts(profile, R.id.nameTV));
		click(profile, R.id.editProfileBtn);
		EditProfileActivity edit = follow(profile, EditProfileActivity.class);
		click(edit, R.id.langBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.arRadio)).setChecked(true);
		assertEquals("ar", SharedPreferenceHelper.INSTANCE.getSavedValue(app, "app_lang"));
		dashboard = follow(edit, DashboardActivity.class);
		// The restarted dashboard's own resources carry the Arabic locale, not only the saved
		// preference.
		assertEquals("ar", dashboard.getResources().getConfiguration().getLocales().get(0).getLanguage());
		profile = openProfile(dashboard, R.id.profileBtn);
		// The label is read from the profile's own resources, so the check holds whatever the
		// Arabic word is.
		assertEquals(profile.getString(R.string.arabic) + "|", texts(profile, R.id.languageTV));
	}

	@Test
	public void changedPasswordIsKeptAndUsedByTheNextStart() {
		ProfileActivity profile = openProfile(signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class), R.id.myProfileBtn);
		click(profile, R.id.changePasswordBtn);
		ChangePasswordActivity change = follow(profile, ChangePasswordActivity.class);
		type(change, R.id.currentPasswordET, TENANT_PASSWORD);
		type(change, R.id.newPasswordET, "fresh-pass");
		type(change, R.id.confirmPasswordET, "fresh-pass");
		click(change, R.id.saveBtn);
		follow(change, HomeActivity.class);
		// The new password is written into the saved user as soon as the change succeeds.
		assertEquals("fresh-pass", user().getPassword());
		// the start signs in again silently, which works only with the new password the stand-in stored
		follow(start(SplashActivity.class), HomeActivity.class);
		assertEquals("fresh-pass", user().getPassword());
	}

	/**
	 * One click has to report all three failures at once: a wrong current password, a 3-character
	 * new password and a confirmation that differs.
	 */
	@Test
	public void changePasswordPutsEachFailureOnItsOwnField() {
		ProfileActivity profile = openProfile(signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class), R.id.myProfileBtn);
		click(profile, R.id.changePasswordBtn);
		ChangePasswordActivity change = follow(profile, ChangePasswordActivity.class);
		type(change, R.id.currentPasswordET, "wrong-pass");
		type(change, R.id.newPasswordET, "abc");
		type(change, R.id.confirmPasswordET, "abcd");
		click(change, R.id.saveBtn);
		assertEquals(app.getString(R.string.current_password_incorrect), String.valueOf(error(change, R.id.currentPasswordET)));
		assertEquals(app.getString(R.string.short_password), String.valueOf(error(change, R.id.newPasswordET)));
		assertEquals(app.getString(R.string.confirm_password_not_match), String.valueOf(error(change, R.id.confirmPasswordET)));
		// The progress bar stays hidden and the saved password is unchanged, so the bad form stops
		// before any request.
		assertEquals(View.GONE, view(change, R.id.progressBar).getVisibility());
		assertEquals(TENANT_PASSWORD, user().getPassword());
		type(change, R.id.currentPasswordET, TENANT_PASSWORD);
		// Six characters are accepted where three were refused as too short.
		type(change, R.id.newPasswordET, "abcdef");
		type(change, R.id.confirmPasswordET, "abcdef");
		click(change, R.id.saveBtn);
		follow(change, HomeActivity.class);
		assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("abcdef", user().getPassword());
	}
}
