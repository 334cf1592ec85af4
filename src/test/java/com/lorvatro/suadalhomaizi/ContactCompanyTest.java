/*
 * Drives the company contact screen: it checks the company details shown, the four link buttons,
 * the required-field errors and each way a send can end. The helper open signs in as the tenant,
 * saves the language before the activity starts, launches the screen with a channel id and returns
 * once the content container is visible. The first test follows a successful send into the chat of
 * the same channel. The second covers a rejected send on another tenant's channel and then an
 * unreachable server, and both leave the form ready to send again.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.suadalhomaizi.ui.contact_company.ChatActivity;
import com.lorvatro.suadalhomaizi.ui.contact_company.ContactCompanyActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ContactCompanyActivity has no caller in the app: it is opened by intent with a channel "id", as the host would. */
public class ContactCompanyTest extends JobTestBase {
	ContactCompanyActivity open(long channel, String lang) {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		// The language is saved before the activity starts, so the screen is built with the texts
		// that the assertions below expect.
		SharedPreferenceHelper.INSTANCE.saveValue(app, "app_lang", lang);
		ContactCompanyActivity a = start(ContactCompanyActivity.class, new Intent(app, ContactCompanyActivity.class).putExtra("id", channel));
		// Loaded content is detected by the container becoming visible, so the text checks that
		// follow do not read the views before the data has arrived.
		waitFor(() -> view(a, R.id.containerLayout).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Casts the view to TextView and returns its text as a plain String, so it can be compared
	 * with assertEquals.
	 */
	static String text(ContactCompanyActivity a, int id) { return ((TextView) view(a, id)).getText().toString(); }

	@Test
	public void showsTheCompanyOpensItsLinksAndSendsToTheChannel() {
		ContactCompanyActivity a = open(1, "en");
		assertEquals("Sharq, Block 2, Kuwait City", text(a, R.id.locationTV));
		assertEquals("+965 2220 1000", text(a, R.id.phoneNumberTV));
		assertEquals("+965 2220 1001", text(a, R.id.faxNumberTV));
		// Buttons and names are parallel arrays: button i must start a view intent whose address
		// is built from name i.
		int[] buttons = {R.id.faceBtn, R.id.twitterBtn, R.id.instagramBtn, R.id.googleBtn};
		String[] links = {"facebook", "twitter", "instagram", "maps"};
		for (int i = 0; i < buttons.length; i++) {
			click(a, buttons[i]);
			Intent link = nextStarted(a);
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("https://" + links[i] + ".example/portal", link.getDataString());
		}
		click(a, R.id.sendBtn); // empty fields: marked, and the corrected form is sent next
		// Only the title error is checked here; the Arabic test checks the errors on both fields.
		assertEquals("This field is required", ((EditText) view(a, R.id.titleET)).getError().toString());
		type(a, R.id.titleET, "Parking");
		type(a, R.id.messageET, "Is there visitor parking?");
		click(a, R.id.sendBtn);
		waitFor(a::isFinishing);
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
		// The chat of channel 1 is opened straight after the send, to show that the message was
		// stored for that channel.
		ChatActivity chat = start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("id", 1L));
		assertEquals("Is there visitor parking?", ChatTest.text(ChatTest.row(chat, 4, 3), R.id.senderMessageTV));
	}

	@Test
	public void emptyFieldsAreMarkedAndARejectedSendShowsTheServersMessageInArabic() {
		ContactCompanyActivity a = open(3, "ar"); // another tenant's channel
		assertEquals("شرق، قطعة 2، مدينة الكويت", text(a, R.id.locationTV));
		click(a, R.id.sendBtn);
		assertEquals("هذا الحقل مطلوب", ((EditText) view(a, R.id.titleET)).getError().toString());
		assertEquals("هذا الحقل مطلوب", ((EditText) view(a, R.id.messageET)).getError().toString());
		type(a, R.id.titleET, "Parking");
		type(a, R.id.messageET, "Hello");
		click(a, R.id.sendBtn);
		// A rejected send shows a dialog, so the test waits for one before it reads the message.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog carries the server's text after a prefix in the chosen language, and the
		// activity neither finishes nor disables the send button.
		assertEquals("غير موجود: channel 3", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		assertTrue(view(a, R.id.sendBtn).isEnabled());
		assertFalse(a.isFinishing());
		// a send that can't reach the server: the offline message, and the form can be sent again
		backend.stop();
		click(a, R.id.sendBtn);
		// The expected text comes from the app's own offline string resource, so the check holds
		// in whichever language is active.
		waitFor(() -> a.getString(R.string.network_offline).equals(dialogMessage()));
		assertTrue(view(a, R.id.sendBtn).isEnabled());
	}
}
