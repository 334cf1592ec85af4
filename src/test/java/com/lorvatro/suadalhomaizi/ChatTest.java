/*
 * Drives the chat screens as the signed-in tenant. In the first test, a refused channel list and
 * an unknown chat keep showing the server's message until back is pressed. The second test goes
 * from the Home badge through a channel to sending a message, checking the list, the unread counts
 * and their reset. The row and text helpers lay out a screen's list so its rows can be read.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.suadalhomaizi.ui.contact_company.ChatActivity;
import com.lorvatro.suadalhomaizi.ui.contact_company.ChatHistoryActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import org.junit.Test;

public class ChatTest extends JobTestBase {
	/** Waits for the screen's list to hold n rows, lays it out and returns row i's view. */
	static View row(Activity a, int n, int i) {
		RecyclerView rv = view(a, R.id.recyclerView);
		// Waiting for the exact count, not just for an adapter, makes sure the server's rows have
		// arrived.
		waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
		// Without a measure and layout the list binds no view holders, and the lookup below
		// returns null. The 3000 px height leaves room for the rows these tests read.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1000, 3000);
		return rv.findViewHolderForAdapterPosition(i).itemView;
	}

	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	@Test
	public void refusedChannelsAndAnUnknownChatShowTheServersMessageAndStay() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		staleToken();
		ChatHistoryActivity channels = start(ChatHistoryActivity.class);
		waitFor(() -> REFUSED.equals(dialogMessage()));
		assertFalse(channels.isFinishing());
		click(channels, R.id.backBtn);
		assertTrue(channels.isFinishing());

		// Channel 99 does not exist, and the dialog text is the server's message.
		ChatActivity chat = start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("id", 99L));
		waitFor(() -> "Not found: channels 99".equals(dialogMessage()));
		assertFalse(chat.isFinishing());
		click(chat, R.id.backBtn);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void channelsOpenAChatThatClearsTheBadgesAndSends() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		// Home is started only after the saved "ChatCount" reaches "2", which its badge then
		// shows.
		waitFor(() -> SharedPreferenceHelper.INSTANCE.getSavedValue(app, "ChatCount").equals("2"));
		HomeActivity home = start(HomeActivity.class);
		assertEquals(View.VISIBLE, view(home, R.id.notificationLayout).getVisibility());
		assertEquals("2", ((TextView) view(home, R.id.chatCountTV)).getText().toString());
		click(home, R.id.chatHistoryBtn);
		ChatHistoryActivity channels = follow(home, ChatHistoryActivity.class);
		View first = row(channels, 2, 0);
		assertEquals("Customer Service", text(first, R.id.userNameTV));
		assertEquals("It is available under My receipts.", text(first, R.id.detailsTV));
		assertEquals("2024-06-03 12:10:00", text(first, R.id.dateTV));
		assertEquals(View.VISIBLE, first.findViewById(R.id.chatCountTV).getVisibility());
		assertEquals("1", text(first, R.id.chatCountTV));

		assertTrue(first.performClick());
		ChatActivity chat = follow(channels, ChatActivity.class);
		// Row 0 is the tenant's own message and row 1 is the other side's.
		View mine = row(chat, 2, 0), theirs = row(chat, 2, 1);
		assertEquals("Customer Service", ((TextView) view(chat, R.id.receiverNameTV)).getText().toString());
		assertEquals("Please send the March receipt.", text(mine, R.id.senderMessageTV));
		assertEquals("It is available under My receipts.", text(theirs, R.id.receiverMessageTV));
		// Opening the chat resets the saved count to "0".
		assertEquals("0", SharedPreferenceHelper.INSTANCE.getSavedValue(app, "ChatCount"));

		click(chat, R.id.sendBtn); // empty: nothing is posted, so the button is not disabled for an answer
		assertTrue(view(chat, R.id.sendBtn).isEnabled());
		type(chat, R.id.messageET, "Thank you");
		RecyclerView rv = view(chat, R.id.recyclerView);
		rv.setLayoutParams(new LinearLayout.LayoutParams(-1, 150)); // room for about one row
		click(chat, R.id.sendBtn);
		// Waiting for row 2 to be bound, not just counted, makes sure the list has laid out again
		// after the send.
		waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
		assertEquals(null, rv.findViewHolderForAdapterPosition(0)); // scrolled to the last
		assertEquals("Thank you", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.senderMessageTV));
		assertEquals("", ((TextView) view(chat, R.id.messageET)).getText().toString());

		// The reopened list shows the sent text as the last message and no badge. Home hides its
		// notification layout once the count is zero.
		View again = row(start(ChatHistoryActivity.class), 2, 0);
		assertEquals("Thank you", text(again, R.id.detailsTV));
		assertEquals(View.GONE, again.findViewById(R.id.chatCountTV).getVisibility());
		assertEquals(View.GONE, view(start(HomeActivity.class), R.id.notificationLayout).getVisibility());
	}
}
