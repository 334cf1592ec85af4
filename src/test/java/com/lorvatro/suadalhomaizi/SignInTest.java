package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;

import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import org.junit.Test;

public class SignInTest extends JobTestBase {
	@Test
	public void tenantLandsOnHomeAndOwnerOnTheDashboard() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		assertEquals(TENANT_PASSWORD, SharedPreferenceHelper.INSTANCE.getUserData(app).getPassword());
		signIn(OWNER_CIVIL_ID, OWNER_PASSWORD, DashboardActivity.class);
		assertEquals(Integer.valueOf(6), SharedPreferenceHelper.INSTANCE.getUserData(app).getType());
	}
}
