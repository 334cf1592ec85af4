/*
 * Checks that each home button starts its screen, and that the chat badge follows the count saved
 * in preferences.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends JobTestBase {
	@Test
	public void eachButtonOpensItsScreen() {
		HomeActivity home = start(HomeActivity.class);
		// Buttons and screens are parallel arrays. Pay rent opens the contract list, and contact
		// company opens the chat history, as the chat history button does.
		int[] buttons = { R.id.requestServiceBtn, R.id.payRentBtn, R.id.evacuationBtn, R.id.depositBtn, R.id.myProfileBtn,
				R.id.myContractsBtn, R.id.companyPropertiesBtn, R.id.contactCompanyBtn, R.id.chatHistoryBtn };
		String[] screens = { "request_service.RequestService", "my_contracts.MyContracts", "evacuation_request.EvacuationRequest",
				"deposits.Deposits", "profile.Profile", "my_contracts.MyContracts", "company_properties.CompanyProperties",
				"contact_company.ChatHistory", "contact_company.ChatHistory" };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals("com.lorvatro.suadalhomaizi.ui." + screens[i] + "Activity", nextStarted(home).getComponent().getClassName());
		}
	}

	@Test
	public void badgeShowsTheSavedCountAndHidesForEmptyAndZero() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		View badge = view(home.get(), R.id.notificationLayout);
		TextView count = view(home.get(), R.id.chatCountTV);
		// An empty or zero count hides the badge; any other count is shown as saved.
		String[] saved = { "3", "", "7", "0" };
		int[] shown = { View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < saved.length; i++) {
			SharedPreferenceHelper.INSTANCE.saveValue(app, "ChatCount", saved[i]);
			// Pause and resume make the screen read the saved count again.
			home.pause().resume();
			// The saved value is the assertion message, so a failure shows which case broke.
			assertEquals(saved[i], shown[i], badge.getVisibility());
			if (shown[i] == View.VISIBLE) assertEquals(saved[i], count.getText().toString());
		}
	}
}
