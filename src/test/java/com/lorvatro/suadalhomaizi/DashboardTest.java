/*
 * Checks the owner's dashboard: the month label, a horizontal carousel of properties, five
 * analytics figures and a pie chart. It also checks how they react to selecting a property,
 * picking another month and a refused token. open signs in as the owner and waits until the
 * figures equal ALL_THIS_MONTH and the first carousel row is bound, so each test starts from the
 * all-properties view of the current month. figures joins the five values into one string so a
 * single wait can compare the whole state. pick drives the month picker through its dialog.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity;
import com.lorvatro.suadalhomaizi.ui.profile.ProfileActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends JobTestBase {
	/**
	 * These are collected, uncollected, rent, expenses and occupancy for all properties this
	 * month; 420 + 350 gives the 770 total rent.
	 */
	private static final String ALL_THIS_MONTH = "420 KWD | 350 KWD | 770 KWD | 195 KWD | 40 %";

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Collected, uncollected, rent, expenses, occupancy as shown, once the analytics are shown. */
	private static String figures(Activity a) {
		// Returning an empty string while the content is hidden keeps a wait from matching figures
		// left on hidden views.
		if (a.findViewById(R.id.contentLayout).getVisibility() != View.VISIBLE) return "";
		return text(a, R.id.collectedTV) + " | " + text(a, R.id.unCollectedTV) + " | " + text(a, R.id.rentTV) + " | "
				+ text(a, R.id.expenseTV) + " | " + text(a, R.id.ratioTV);
	}

	private static View row(DashboardActivity d, int position, int id) {
		// Returns a view inside the bound row at a carousel position. It throws if that position
		// has no view holder yet, which open's wait rules out for position 0.
		return ((RecyclerView) view(d, R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	private DashboardActivity open() {
		DashboardActivity d = signIn(OWNER_CIVIL_ID, OWNER_PASSWORD, DashboardActivity.class);
		RecyclerView carousel = view(d, R.id.recyclerView);
		// Both conditions are needed: the figures come from one load, and the carousel rows come
		// from its adapter binding.
		waitFor(() -> figures(d).equals(ALL_THIS_MONTH) && carousel.findViewHolderForAdapterPosition(0) != null);
		return d;
	}

	private static List<Integer> sliceColours(DashboardActivity d) {
		return ((PieChart) view(d, R.id.pieChart)).getData().getDataSet().getColors();
	}

	@Test
	public void ownerSeesTheMonthThePropertiesTheAnalyticsAndTheChart() throws Exception {
		DashboardActivity d = open();
		// The month label is the full English month name and the year, joined by a dash.
		assertEquals(new SimpleDateFormat("MMMM-yyyy", Locale.ENGLISH).format(new Date()), text(d, R.id.dateTV));
		RecyclerView carousel = view(d, R.id.recyclerView);
		assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) carousel.getLayoutManager()).getOrientation());
		assertEquals(2, carousel.getAdapter().getItemCount());
		assertEquals("Al-Rai Tower", ((TextView) row(d, 0, R.id.nameTV)).getText().toString());
		// the image of a property with a photo is loaded from the photo's url
		Object request = row(d, 0, R.id.img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
		Field model = request.getClass().getDeclaredField("model");
		model.setAccessible(true);
		assertEquals("https://properties.example/uploads/properties/rai.jpg", model.get(request));
		String titles = "";
		for (int id : new int[] { R.id.collectedTitleTV, R.id.unCollectedTitleTV, R.id.rentTitleTV, R.id.expenseTitleTV, R.id.ratioTitleTV })
			titles += text(d, id);
		assertEquals("Total collection: Total uncollected: Total rent: Total expenses: Occupancy ratio: ", titles);
		// The chart has two slices, green first and red second.
		assertEquals(Arrays.asList(ContextCompat.getColor(d, R.color.chart_green), ContextCompat.getColor(d, R.color.chart_red)), sliceColours(d));
		List<PieEntry> slices = ((PieChart) view(d, R.id.pieChart)).getData().getDataSet().getEntries();
		// The slice values are the collected 420 and the uncollected 350.
		assertEquals("420.0 350.0", slices.get(0).getValue() + " " + slices.get(1).getValue()); // the two totals

		click(d, R.id.profileBtn);
		assertEquals(ProfileActivity.class.getName(), nextStarted(d).getComponent().getClassName());
	}

	@Test
	public void tappingAPropertySelectsItAndTappingAgainShowsAllAgain() {
		DashboardActivity d = open();
		row(d, 0, R.id.img).performClick();
		// Selecting the first property narrows the figures to it: nothing collected and 350
		// uncollected, so the rent is 350, with 120 in expenses.
		waitFor(() -> figures(d).equals("0 KWD | 350 KWD | 350 KWD | 120 KWD | 33.33 %"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.propertyNameTV).getVisibility());
		assertEquals("Al-Rai Tower", text(d, R.id.propertyNameTV));
		// The selected card gets the orange border drawable, while the other card has no
		// background.
		assertEquals(R.drawable.border_orange, shadowOf(row(d, 0, R.id.containerView).getBackground()).getCreatedFromResId());
		assertNull(row(d, 1, R.id.containerView).getBackground());
		// With nothing collected, only the red slice remains.
		assertEquals(Arrays.asList(ContextCompat.getColor(d, R.color.chart_red)), sliceColours(d));

		// A second tap on the same card clears the selection and brings back the all-properties
		// figures.
		row(d, 0, R.id.img).performClick();
		waitFor(() -> figures(d).equals(ALL_THIS_MONTH));
		assertNull(row(d, 0, R.id.containerView).getBackground());
		assertEquals(View.GONE, d.findViewById(R.id.propertyNameTV).getVisibility());
	}

	private static void pick(DashboardActivity d, YearMonth month) {
		click(d, R.id.dateSpinner);
		// Takes the newest DatePickerDialog among the shown dialogs, because the reduce keeps the
		// last match.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getShownDialogs().stream()
				.filter(x -> x instanceof DatePickerDialog).reduce((a, b) -> b).get();
		// DatePicker months are zero-based, hence getMonthValue() - 1; the day is fixed at 1.
		picker.updateDate(month.getYear(), month.getMonthValue() - 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void pickedMonthReloadsAndAMonthWithoutRentsClearsTheChart() {
		DashboardActivity d = open();
		pick(d, YearMonth.now().minusMonths(1));
		// Last month has the same rent figures as this month, but 200 in expenses.
		waitFor(() -> figures(d).equals("420 KWD | 350 KWD | 770 KWD | 200 KWD | 40 %"));
		pick(d, YearMonth.now().minusMonths(6));
		// Six months back has no rents: every amount is 0 while occupancy stays at 40 %.
		waitFor(() -> figures(d).equals("0 KWD | 0 KWD | 0 KWD | 0 KWD | 40 %"));
		// The chart is given no data at all, rather than empty slices.
		assertNull(((PieChart) view(d, R.id.pieChart)).getData());
	}

	@Test
	public void aRefusedTokenShowsTheServersMessageAndTheScreenStaysUsable() {
		DashboardActivity d = open();
		// After staleToken, the reload started by the month pick is expected to be refused with
		// REFUSED.
		staleToken();
		pick(d, YearMonth.now().minusMonths(1));
		waitFor(() -> REFUSED.equals(dialogMessage()));
		// The refused reload hides the analytics, yet the profile button below still starts its
		// screen.
		assertEquals(View.GONE, d.findViewById(R.id.contentLayout).getVisibility());
		click(d, R.id.profileBtn);
		assertEquals(ProfileActivity.class.getName(), nextStarted(d).getComponent().getClassName());
	}
}
