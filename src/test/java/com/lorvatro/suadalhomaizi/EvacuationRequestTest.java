/*
 * Covers the tenant's evacuation requests. It checks the list with its status colours and files,
 * and adding a request with a unit, an earliest date tied to the contract and a PDF or camera
 * image. It also checks validation of missing fields and that leaving the list closes every open
 * fetch. chooseUnit picks the first property and unit and waits for the contract number. The date
 * button refuses to open its picker until a property and an apartment are chosen. press, row,
 * assertStatus and ymd are the local helpers behind these steps.
 */
package com.lorvatro.suadalhomaizi;

import static com.lorvatro.suadalhomaizi.RequestServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.suadalhomaizi.ui.evacuation_request.AddEvacuationRequestActivity;
import com.lorvatro.suadalhomaizi.ui.evacuation_request.EvacuationRequestActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EvacuationRequestTest extends JobTestBase {
	@Test
	public void listShowsStatusesAndFiles() {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		click(home, R.id.evacuationBtn);
		EvacuationRequestActivity list = follow(home, EvacuationRequestActivity.class);
		// Position 0 holds a pending request and position 1 an approved one.
		View pending = row(list, 0), approved = row(list, 1);
		assertEquals("Apartment No.: 101|Property: Al-Rai Tower|30-09-2025",
				text(pending, R.id.apartmentTV) + "|" + text(pending, R.id.propertyTV) + "|" + text(pending, R.id.dateTV));
		// The last argument is the drawable index of the circle; 2 is the right-hand side in
		// English.
		assertStatus(pending, "Under review", R.color.red, 2);
		assertStatus(approved, "Approved", R.color.green, 2);
		pending.findViewById(R.id.showFileBtn).performClick();
		// A request without a file shows a toast instead of starting anything.
		assertEquals("No file", ShadowToast.getTextOfLatestToast());
		approved.findViewById(R.id.showFileBtn).performClick();
		Intent file = nextStarted(list);
		assertEquals(Intent.ACTION_VIEW + " https://backend.example/uploads/evacuations/notice-1.pdf", file.getAction() + " " + file.getData());

		// Arabic: the server's status text, the circle on the left
		SharedPreferenceHelper.INSTANCE.saveValue(app, "app_lang", "ar");
		// A fresh list is started so that it is built with the saved language.
		assertStatus(row(start(EvacuationRequestActivity.class), 1), "مقبول", R.color.green, 0);
	}

	@Test
	public void addedRequestWithPdfShowsWhenTheListReturns() throws Exception {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		click(home, R.id.evacuationBtn);
		// The list is built from the intent that home started and held in a controller, so it can
		// be paused and resumed after the add screen closes.
		ActivityController<EvacuationRequestActivity> listScreen =
				Robolectric.buildActivity(EvacuationRequestActivity.class, nextStarted(home)).setup();
		// Waiting for row 1 makes sure the first load of two requests has finished before the add
		// screen opens.
		row(listScreen.get(), 1);
		click(listScreen.get(), R.id.addBtn);
		AddEvacuationRequestActivity add = follow(listScreen.get(), AddEvacuationRequestActivity.class);
		chooseUnit(add);

		touch(view(add, R.id.dateBtn));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar earliest = Calendar.getInstance(), min = Calendar.getInstance();
		earliest.set(Calendar.MONTH, earliest.get(Calendar.MONTH) + 2); // CN-0001's notice period, rolled over leniently
		DatePicker dp = picker.getDatePicker();
		// The picker's minimum date is read into a Calendar, so its day can be compared as year,
		// zero-based month and day.
		min.setTimeInMillis(dp.getMinDate());
		// Both the preselected date and the minimum are the earliest allowed day.
		assertArrayEquals(ymd(earliest), new int[] {dp.getYear(), dp.getMonth(), dp.getDayOfMonth()});
		assertArrayEquals(ymd(earliest), ymd(min));
		ok(picker);
		// The date field shows the chosen day as dd-MM-yyyy in English.
		String date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(earliest.getTime());
		assertEquals(date, str(add, R.id.dateET));

		// Storage permissions are granted first, so the file button goes on to its type dialog
		// without asking.
		shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(add, R.id.fileBtn);
		press(DialogInterface.BUTTON_NEGATIVE); // PDF
		Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
		// The chooser wraps the target intent in EXTRA_INTENT, and that intent's MIME type limits
		// the pick to PDFs.
		assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// a document its provider can't give attaches nothing, and the screen stays
		shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/document/notice.pdf")));
		// The file field stays empty, so nothing is attached.
		assertEquals("", str(add, R.id.fileET));
		click(add, R.id.fileBtn);
		press(DialogInterface.BUTTON_NEGATIVE);
		chooser = shadowOf(add).getNextStartedActivityForResult().intent;
		// A file Uri to a real file in the cache can be read, so its path fills the field. The
		// same bytes are compared later with the stored upload.
		File pdf = new File(app.getCacheDir(), "notice.pdf");
		Files.write(pdf.toPath(), "%PDF-1.4 notice".getBytes());
		shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
		assertEquals(pdf.getAbsolutePath(), str(add, R.id.fileET));

		click(add, R.id.requestBtn);
		waitFor(add::isFinishing);
		assertEquals("Your request has been sent", ShadowToast.getTextOfLatestToast());
		// Pause and then resume brings the list back to the front, and it fetches again.
		listScreen.pause().resume();
		// Three rows are expected: the earlier two plus the new request.
		waitFor(() -> ((RecyclerView) view(listScreen.get(), R.id.recyclerView)).getAdapter().getItemCount() == 3);
		assertEquals(1, ((RecyclerView) view(listScreen.get(), R.id.recyclerView)).getItemDecorationCount()); // the rows' spacing, once
		// The new request is listed first.
		View added = row(listScreen.get(), 0);
		assertEquals("Apartment No.: 101|" + date, text(added, R.id.apartmentTV) + "|" + text(added, R.id.dateTV));
		added.findViewById(R.id.showFileBtn).performClick();
		String url = nextStarted(listScreen.get()).getDataString();
		// Only the prefix and the extension are checked; the middle of the file name is not
		// predicted.
		assertTrue(url, url.startsWith("https://backend.example/uploads/evacuations/") && url.endsWith(".pdf"));
		// The stored upload is located under the backend's storage directory by the part of the
		// url from uploads/ onward. It must hold exactly the bytes written above.
		assertEquals("%PDF-1.4 notice", Files.readString(backend.storageDir().resolve(url.substring(url.indexOf("uploads/")))));
	}

	@Test
	public void missingFieldsSendNothingAndAPropertyPickClearsUnitAndContract() throws Exception {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		AddEvacuationRequestActivity add = start(AddEvacuationRequestActivity.class);
		// Properties are loaded first, so the date button check below is about missing choices and
		// not a missing list.
		waitFor(() -> ((AutoCompleteTextView) view(add, R.id.propertiesATV)).getAdapter() != null);
		touch(view(add, R.id.dateBtn));
		assertEquals("Please select a property and an apartment", ShadowToast.getTextOfLatestToast());
		// In that case no picker dialog opens.
		assertNull(ShadowDialog.getLatestDialog());
		click(add, R.id.requestBtn);
		// Sending with nothing filled in marks all three fields with EMPTY.
		assertErrors(add, EMPTY);

		chooseUnit(add);
		// Picking a property again clears the unit and the contract number chosen before.
		pick(view(add, R.id.propertiesATV), 0);
		assertEquals("", str(add, R.id.contractNumberET));
		((TextView) view(add, R.id.dateET)).setText("01-01-2099");
		// The date is typed directly and the old errors are cleared, so only the checks of this
		// send decide what is marked.
		for (int id : new int[] {R.id.apartmentsATV, R.id.propertiesATV, R.id.dateET}) ((TextView) view(add, id)).setError(null);
		click(add, R.id.requestBtn);
		assertErrors(add, null); // no unit, and no contract (its message goes on the property field)
		// There are still two stored requests, because the failed validation sent nothing.
		assertEquals(2, data(backend, "evacuation_requests").size());

		// image from the camera: the full-size photo it wrote is the file shown in the file field
		shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		click(add, R.id.fileBtn);
		press(DialogInterface.BUTTON_POSITIVE); // image
		item(0); // camera
		byte[] photo = takePhoto(add);
		String path = str(add, R.id.fileET);
		assertTrue(path, path.endsWith(".jpg"));
		// The field's path points to a file whose bytes equal the captured photo.
		assertArrayEquals(photo, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void leavingTheListEndsEveryFetchStillRunning() throws Exception {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		try (ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) { // a server that never answers
			// accept gives up after ten seconds if no fetch connects, so the test fails instead of
			// hanging.
			slow.setSoTimeout(10_000);
			// The API base URL is pointed at the silent server through a system property, so the
			// list's fetches connect there.
			System.setProperty("api.base.url", "http://127.0.0.1:" + slow.getLocalPort() + "/api/v1/");
			ActivityController<EvacuationRequestActivity> list = Robolectric.buildActivity(EvacuationRequestActivity.class).setup();
			try (Socket first = slow.accept()) {
				list.pause().resume(); // back on the screen: a second fetch while the first still runs
				try (Socket second = slow.accept()) {
					// Destroying the screen is expected to close both open connections.
					list.pause().stop().destroy();
					for (Socket fetch : new Socket[] {first, second}) {
						// Each read is bounded at five seconds, so a connection the app keeps open
						// fails the test.
						fetch.setSoTimeout(5_000);
						fetch.getInputStream().readAllBytes(); // returns once the app has closed it, else times out
					}
				}
			}
		}
	}

	/** Property 0, then its unit 0, until the unit's active contract shows. */
	private static void chooseUnit(AddEvacuationRequestActivity add) {
		AutoCompleteTextView units = view(add, R.id.apartmentsATV);
		waitFor(() -> ((AutoCompleteTextView) view(add, R.id.propertiesATV)).getAdapter() != null);
		pick(view(add, R.id.propertiesATV), 0);
		// The unit list fills only after a property is picked, so the wait is for a non-empty
		// adapter.
		waitFor(() -> units.getAdapter().getCount() > 0);
		pick(units, 0);
		// The contract number appears once the unit's contract has been fetched; the date picker's
		// earliest day depends on that contract.
		waitFor(() -> "Contract Number: CN-0001".equals(str(add, R.id.contractNumberET)));
	}

	private static void assertErrors(Activity a, String dateError) {
		// Unit and property always expect EMPTY here; only the date error differs between callers.
		assertEquals(EMPTY, ((TextView) view(a, R.id.apartmentsATV)).getError());
		assertEquals(EMPTY, ((TextView) view(a, R.id.propertiesATV)).getError());
		assertEquals(dateError, ((TextView) view(a, R.id.dateET)).getError());
	}

	private void assertStatus(View row, String text, int colour, int circleSide) {
		Button status = row.findViewById(R.id.statusBtn);
		assertEquals(text, status.getText().toString());
		assertEquals(app.getColor(colour), status.getCurrentTextColor());
		assertNotNull(status.getCompoundDrawables()[circleSide]);
		// 2 - circleSide selects the opposite side: right when the circle is on the left, and left
		// when it is on the right.
		assertNull(status.getCompoundDrawables()[2 - circleSide]);
	}

	private static View row(Activity list, int position) {
		RecyclerView rv = view(list, R.id.recyclerView);
		// Waits until the position is bound, which also covers a fetch that has not returned yet.
		waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as showing the next dialog
		// or chooser, before the next step reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[] ymd(Calendar c) {
		return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
	}
}
