/*
 * Fills in and sends a maintenance request as the tenant, attaching a picture from the gallery or
 * the camera, then checks the record on the backend and the row in the history list; a second test
 * covers empty fields and a refused token. The static helpers (pick, item, touch, ok, takePhoto,
 * text, str, data) imitate taps, dropdown choices, dialog buttons and a camera answer, and
 * ProfileTest reuses them. After each action they idle the main looper so the app's handlers have
 * run before the test looks. data reads the records straight from the backend, so the checks do
 * not depend on what the app shows.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.*;
import com.lorvatro.suadalhomaizi.models.ProfileResponse;
import com.lorvatro.suadalhomaizi.ui.history.HistoryActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.ui.request_service.RequestServiceActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

public class RequestServiceTest extends JobTestBase {
	/**
	 * The message the form sets as the error on each required field left empty.
	 */
	static final String EMPTY = "This field is required";

	@Test
	public void requestWithGalleryPhotoIsSentAndShowsInHistory() throws Exception {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		click(home, R.id.requestServiceBtn);
		RequestServiceActivity screen = follow(home, RequestServiceActivity.class);
		// Both dropdown adapters are set only after the unit and service lists arrive from the
		// server.
		waitFor(() -> ((AutoCompleteTextView) view(screen, R.id.userUnitATV)).getAdapter() != null
				&& ((AutoCompleteTextView) view(screen, R.id.servicesATV)).getAdapter() != null);
		assertEquals(View.VISIBLE, view(screen, R.id.containerLayout).getVisibility());
		pick(view(screen, R.id.userUnitATV), 0);
		// Position 2 of the services list is sent as service_id 3, as the assertion on the sent
		// record shows.
		pick(view(screen, R.id.servicesATV), 2);
		// Touching the field opens a date picker; after OK a time picker follows.
		touch(view(screen, R.id.availabilityTimeET));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March and appears as "03" below.
		date.updateDate(2027, 2, 5);
		ok(date);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(21, 7);
		ok(time);
		assertEquals("2027-03-05 21:07:00", str(screen, R.id.availabilityTimeET));
		// Ticking the box makes the request carry authorized "1".
		view(screen, R.id.authorizeAbsenceChB).performClick();
		type(screen, R.id.detailsET, "Door handle is loose");

		// gallery: a real PNG picked through a file:// Uri
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A real 8x8 PNG written to the cache directory, so the app has a file with content to
		// read.
		File png = new File(app.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		touch(view(screen, R.id.attachImageET));
		item(1); // gallery
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		// The field holds a path to a non-empty file, so the app copied the picked picture to a
		// file of its own.
		assertTrue(new File(str(screen, R.id.attachImageET)).length() > 0);
		assertEquals(View.VISIBLE, view(screen, R.id.img).getVisibility());

		click(screen, R.id.requestBtn);
		waitFor(screen::isFinishing);
		assertEquals("Your request has been sent", ShadowToast.getTextOfLatestToast());
		// Element 0 of the returned list is the request just sent.
		JsonObject sent = data(backend, "service_requests").get(0).getAsJsonObject();
		// service_id is appended as raw JSON, so a number prints as 3 and a string would print
		// quoted; availabilty_time is the backend's key as it is spelled.
		assertEquals("3 1 2027-03-05 21:07:00 Door handle is loose", sent.get("service_id") + " " + sent.get("authorized").getAsString()
				+ " " + sent.get("availabilty_time").getAsString() + " " + sent.get("details").getAsString());
		assertTrue(new File(backend.storageDir().toFile(), sent.get("photo").getAsString()).length() > 0);

		click(home, R.id.requestServiceBtn);
		RequestServiceActivity again = follow(home, RequestServiceActivity.class);
		click(again, R.id.historyBtn);
		RecyclerView list = view(follow(again, HistoryActivity.class), R.id.recyclerView);
		waitFor(() -> list.getChildCount() > 0);
		// Three rows: the two records the backend starts with plus the one just sent.
		assertEquals(3, list.getAdapter().getItemCount());
		View row = list.getChildAt(0);
		// The date column is today's date in the US locale, so the check holds on any day the test
		// runs.
		assertEquals("Request 0|" + new SimpleDateFormat("EEE dd MMM yyyy", Locale.US).format(new Date()) + "|1|Air conditioning",
				text(row, R.id.titleTV) + "|" + text(row, R.id.dateTV) + "|" + text(row, R.id.unitIdTV) + "|" + text(row, R.id.serviceNameTV));
	}

	@Test
	public void emptyFieldsSendNothingAndARefusalKeepsTheScreen() throws Exception {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		RequestServiceActivity screen = start(RequestServiceActivity.class);
		waitFor(() -> ((AutoCompleteTextView) view(screen, R.id.servicesATV)).getAdapter() != null);
		click(screen, R.id.requestBtn);
		for (int id : new int[] {R.id.userUnitATV, R.id.servicesATV, R.id.availabilityTimeET})
			assertEquals(EMPTY, ((TextView) view(screen, id)).getError());
		// Still the two starting records, so nothing was sent.
		assertEquals(2, data(backend, "service_requests").size());

		// camera: the full-size photo it wrote is attached (its answer carries no bitmap extra)
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		touch(view(screen, R.id.attachImageET));
		item(0);
		byte[] photo = takePhoto(screen);
		// The attached path points to the same bytes the camera wrote.
		assertArrayEquals(photo, Files.readAllBytes(Paths.get(str(screen, R.id.attachImageET))));

		// every field set (details left empty), but the server refuses a stale token: its message, the screen stays
		pick(view(screen, R.id.userUnitATV), 0);
		pick(view(screen, R.id.servicesATV), 0);
		((TextView) view(screen, R.id.availabilityTimeET)).setText("2027-01-02 10:00:00");
		// Kept before the token is spoiled so that it can be restored below.
		ProfileResponse.Data user = SharedPreferenceHelper.INSTANCE.getUserData(app);
		staleToken();
		click(screen, R.id.requestBtn);
		// The button is enabled again once the failed request is over, which is when the error
		// dialog is up.
		waitFor(() -> view(screen, R.id.requestBtn).isEnabled());
		assertEquals(REFUSED, dialogMessage());
		assertFalse(screen.isFinishing());
		assertEquals(2, data(backend, "service_requests").size());

		// with the token back, the corrected form is sent once and the screen closes
		SharedPreferenceHelper.INSTANCE.saveUserData(app, user);
		click(screen, R.id.requestBtn);
		waitFor(screen::isFinishing);
		assertEquals("Your request has been sent", ShadowToast.getTextOfLatestToast());
		assertEquals(3, data(backend, "service_requests").size());
	}

	/** The tenant's records of one kind, read from the backend itself. */
	static JsonArray data(Backend backend, String kind) throws Exception {
		// Uses a fixed tenant api_token so the records are fetched without signing in through the
		// app.
		try (InputStream in = new URL(backend.baseUrl() + "lang=en/" + kind + "?api_token=tok-tenant-ahmad-0001").openStream()) {
			return new JsonParser().parse(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("data");
		}
	}

	/** As a tap on the dropdown: the item's text, then the item click from a list of the adapter. */
	static void pick(AutoCompleteTextView atv, int position) {
		// The ListView exists only to hand the adapter to the item click listener, as a real
		// dropdown would.
		ListView list = new ListView(atv.getContext());
		list.setAdapter(atv.getAdapter());
		// The false argument keeps setText from filtering the dropdown again.
		atv.setText(atv.getAdapter().getItem(position).toString(), false);
		// The position is also passed as the row id.
		atv.getOnItemClickListener().onItemClick(list, null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an item of the latest alert dialog (app or appcompat). */
	static void item(int position) {
		Dialog d = ShadowDialog.getLatestDialog();
		(d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((androidx.appcompat.app.AlertDialog) d).getListView())
				.performItemClick(null, position, position);
	}

	/** The camera writes a full-size photo to the output it was given and answers with no extras; returns the photo. */
	static byte[] takePhoto(Activity a) throws Exception {
		// The camera intent is the next activity the screen started; its EXTRA_OUTPUT Uri is where
		// the photo must go.
		Intent camera = nextStarted(a);
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		try (OutputStream out = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(photo.toByteArray());
		}
		// The empty Intent has no bitmap extra, so the app has to read the picture from its output
		// Uri.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return photo.toByteArray();
	}

	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v) {
		// A down followed by an up at (1,1), so listeners that act on either event see a whole
		// tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String str(Activity a, int id) {
		// The lookup goes through the window's decor view, which holds the activity's whole
		// layout.
		return text(a.getWindow().getDecorView(), id);
	}
}
