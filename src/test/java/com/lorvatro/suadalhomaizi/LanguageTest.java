/*
 * Checks the language screen: each choice button writes its code under "app_lang" in the
 * preferences and then opens SignInActivity, both checked through the shared choose helper. The
 * Arabic case goes on to sign the owner in, and checks the right-to-left layout, the Arabic
 * dashboard title and the Arabic name saved from the server's answer.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity;
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity;
import com.lorvatro.suadalhomaizi.ui.splash.LanguageActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import org.junit.Test;

public class LanguageTest extends JobTestBase {
	/**
	 * The saved value is read before follow, so the preference has to be written by the tap
	 * itself, before the next screen starts.
	 */
	private SignInActivity choose(int button, String lang) {
		LanguageActivity language = start(LanguageActivity.class);
		click(language, button);
		assertEquals(lang, SharedPreferenceHelper.INSTANCE.getSavedValue(app, "app_lang"));
		return follow(language, SignInActivity.class);
	}

	@Test
	public void englishIsSavedAndSignInOpens() {
		choose(R.id.englishBtn, "en");
	}

	@Test
	public void arabicShowsArabicRightToLeftAndAsksTheServerInArabic() {
		SignInActivity signIn = choose(R.id.arabicBtn, "ar");
		assertEquals("الرقم المدني", ((EditText) view(signIn, R.id.emailET)).getHint().toString());
		assertEquals(View.LAYOUT_DIRECTION_RTL, signIn.getWindow().getDecorView().getLayoutDirection());

		type(signIn, R.id.emailET, OWNER_CIVIL_ID);
		type(signIn, R.id.passwordET, OWNER_PASSWORD);
		click(signIn, R.id.signInBtn);
		DashboardActivity dashboard = follow(signIn, DashboardActivity.class);
		TextView title = view(dashboard, R.id.collectedTitleTV);
		// The title is set only after the network answer arrives on another thread, so it is
		// polled rather than read at once.
		waitFor(() -> title.getText().toString().equals("إجمالي المحصل: "));
		assertEquals("فاطمة الصباح", SharedPreferenceHelper.INSTANCE.getUserData(app).getName());
	}
}
