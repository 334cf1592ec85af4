/*
 * Exercises the tenant's contract, rent payment, receipt and deposit screens against the test
 * backend, with one final test for the offline dialog. Every list is read through rows, which lays
 * the recycler out by hand so each adapter position has a bound view holder. Expected dates are
 * computed from the current month with YearMonth rather than fixed. Payment and receipt actions
 * are checked through the view intents they start, so no page is ever loaded. Other tests cover a
 * discounted rent, empty results and the Arabic layout.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.suadalhomaizi.ui.deposits.DepositsActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.ui.my_contracts.MyContractsActivity;
import com.lorvatro.suadalhomaizi.ui.my_receipts.MyReceiptsActivity;
import com.lorvatro.suadalhomaizi.ui.pay_rent.PayRentActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7, 8, 9 and 12: my contracts, pay rent (first due rent and in advance), my receipts, deposits. */
public class ContractsRentsTest extends JobTestBase {
	/** Waits for the list, lays it out and returns its rows in adapter order. */
	private static List<View> rows(Activity a) {
		RecyclerView rv = a.findViewById(R.id.recyclerView);
		// Waits until the fetch has installed an adapter; before that getAdapter() is null and the
		// loop below would throw.
		waitFor(() -> rv.getAdapter() != null);
		// Measuring and laying out at a fixed 1000 by 5000 pixels binds view holders without
		// depending on a window. A row beyond that height would have no holder, and the loop would
		// fail on a null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1000, 5000);
		List<View> out = new ArrayList<>();
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i).itemView);
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first day of the month that is monthOffset months from the current one, in
	 * LocalDate's year-month-day form. For example, day1(-1) is the first day of last month.
	 */
	private static String day1(int monthOffset) {
		return YearMonth.now().plusMonths(monthOffset).atDay(1).toString();
	}

	/**
	 * The contract id is put as a long extra, which matches the getLongExtra reads in the
	 * assertions.
	 */
	private Intent contractIntent(Class<?> screen, long contractId) {
		return new Intent(app, screen).putExtra("contractId", contractId);
	}

	@Test
	public void myContractsListsTheTenantsContractsWithPayOnlyOnTheOpenOne() {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		click(home, R.id.payRentBtn);
		// The pay rent button on home leads to the contract list, so a rent is always reached
		// through a contract.
		assertEquals(MyContractsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		click(home, R.id.myContractsBtn);
		MyContractsActivity contracts = follow(home, MyContractsActivity.class);
		List<View> rows = rows(contracts);
		assertEquals(2, rows.size());
		// Rows come in adapter order: the open contract first, then the ended one.
		View open = rows.get(0), ended = rows.get(1);
		assertEquals("Contract: CN-0001", text(open, R.id.contractTV));
		// The open contract runs from the first day three months back to the last day of the month
		// eight months ahead.
		assertEquals(day1(-3) + " : " + YearMonth.now().plusMonths(8).atEndOfMonth(), text(open, R.id.startEndDate));
		assertEquals("Units  101", text(open, R.id.apartmentTV));
		assertEquals("Properties:  Al-Rai Tower", text(open, R.id.propertyTV));
		Button status = open.findViewById(R.id.statusBtn);
		assertEquals("Active", status.getText().toString());
		assertEquals(contracts.getColor(R.color.green), status.getCurrentTextColor());
		// Index 2 of the compound drawables is the right-hand one, so in English the status dot
		// sits after the text.
		assertNotNull(status.getCompoundDrawables()[2]);
		assertEquals(View.VISIBLE, open.findViewById(R.id.payBtn).getVisibility());
		status = ended.findViewById(R.id.statusBtn);
		assertEquals("Ended", status.getText().toString());
		assertEquals(contracts.getColor(R.color.red), status.getCurrentTextColor());
		assertNotNull(status.getCompoundDrawables()[2]);
		// Only the open contract offers pay; the ended one sets the button to GONE, so it takes no
		// space.
		assertEquals(View.GONE, ended.findViewById(R.id.payBtn).getVisibility());

		assertTrue(open.findViewById(R.id.payBtn).performClick());
		Intent pay = nextStarted(contracts);
		assertEquals(PayRentActivity.class.getName(), pay.getComponent().getClassName());
		// The tapped row passes on contract 1; a missing extra would read as the default 0.
		assertEquals(1L, pay.getLongExtra("contractId", 0));
	}

	@Test
	public void payRentOpensThePaymentPageOfTheFirstDueRentOrOfSeveralInAdvance() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		// A controller is used instead of start so that the test can later drive the pause, stop
		// and restart sequence itself.
		ActivityController<PayRentActivity> c = Robolectric.buildActivity(PayRentActivity.class, contractIntent(PayRentActivity.class, 1)).setup();
		PayRentActivity pay = c.get();
		List<View> rows = rows(pay);
		assertEquals(1, rows.size());
		View rent = rows.get(0);
		assertEquals("1", text(rent, R.id.indexTV));
		assertEquals(day1(-1), text(rent, R.id.dueDateTV));
		assertEquals("350", text(rent, R.id.rentValueTV));
		// Masking with the strike-through flag gives zero, so this rent is shown without a
		// discount.
		assertEquals(0, ((TextView) rent.findViewById(R.id.rentValueTV)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertTrue(rent.findViewById(R.id.payBtn).performClick());
		Intent page = nextStarted(pay);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The first due rent is paid on a web page opened by a view intent, not inside the app.
		assertEquals("https://rentals.example/api/v1/lang=ar/pay_rent/5", page.getDataString());

		click(pay, R.id.myReceiptsBtn);
		Intent receipts = nextStarted(pay);
		assertEquals(MyReceiptsActivity.class.getName(), receipts.getComponent().getClassName());
		assertEquals(1L, receipts.getLongExtra("contractId", 0));
		// back from receipts: the rents are fetched again
		RecyclerView.Adapter<?> before = ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter();
		// Returning from receipts is simulated in the order Android uses when an activity comes
		// back to the front.
		c.pause().stop().restart().start().resume();
		waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter() != before);

		View advance = pay.findViewById(R.id.advancedPaymentLayout);
		assertEquals(View.GONE, advance.getVisibility());
		click(pay, R.id.payInAdvanceBtn);
		assertEquals(View.VISIBLE, advance.getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.payInAdvanceBtn).getVisibility());
		Spinner spinner = advance.findViewById(R.id.spinner);
		// The spinner offers three choices, and item 2 holds the integer 3, so each item is a
		// month count.
		assertEquals(3, spinner.getCount());
		assertEquals(3, spinner.getAdapter().getItem(2));
		// Position 1 means two months: 2 × 350 gives the 700 KWD total, and the confirm label
		// lists rents 1 and 2.
		spinner.setSelection(1);
		waitFor(() -> text(advance, R.id.totalPaymentTV).equals("Total Payment 700 KWD"));
		assertEquals("Confirm Payment ( 1 , 2)", text(advance, R.id.confirmPaymentTV));
		// The range runs from the first of last month to the first of this month. Each date is
		// written as day, short English month and year, with no separators.
		assertEquals(String.format(Locale.ENGLISH, " %1$td%1$tb%1$tY - %2$td%2$tb%2$tY", YearMonth.now().minusMonths(1).atDay(1), YearMonth.now().atDay(1)), text(advance, R.id.datesTV));
		assertTrue(advance.findViewById(R.id.payBtn).performClick());
		page = nextStarted(pay);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The advance payment page gets the total in its path and the month count as the quantity
		// parameter.
		assertEquals("https://rentals.example/api/v1/lang=ar/pay_advance/700?quantity=2", page.getDataString());
		// Starting the advance payment also finishes the rent screen.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payRentShowsADiscountAndAContractWithNothingDueOrPaidShowsNoResult() {
		// This tenant's first contract carries a discounted rent.
		HomeActivity home = signIn("290070712345", "sara-pass", HomeActivity.class);
		click(home, R.id.myContractsBtn);
		MyContractsActivity contracts = follow(home, MyContractsActivity.class);
		assertTrue(rows(contracts).get(0).findViewById(R.id.payBtn).performClick());
		View rent = rows(follow(contracts, PayRentActivity.class)).get(0);
		TextView amount = rent.findViewById(R.id.rentValueTV);
		assertEquals("420", amount.getText().toString());
		// Strike-through and red text mark 420 as the original amount, and the next view shows the
		// 20 KWD discount.
		assertTrue((amount.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(Color.RED, amount.getCurrentTextColor());
		assertEquals(" - 20 KWD", text(rent, R.id.newRentValueTV));

		// the ended contract CN-0004 has no due and no paid rent
		PayRentActivity pay = start(PayRentActivity.class, contractIntent(PayRentActivity.class, 4));
		// A contract with nothing due shows the no-result text instead of a list.
		waitFor(() -> pay.findViewById(R.id.noResultFoundTV).getVisibility() == View.VISIBLE);
		// The empty rent list also opens a dialog with a message.
		assertEquals("There are no due rents", dialogMessage());
		// The dialog is dismissed so that the null check on the receipts screen concerns only what
		// that screen opens.
		ShadowDialog.getLatestDialog().dismiss();
		click(pay, R.id.myReceiptsBtn);
		MyReceiptsActivity receipts = follow(pay, MyReceiptsActivity.class);
		waitFor(() -> receipts.findViewById(R.id.noResultFoundTV).getVisibility() == View.VISIBLE);
		// An empty receipt list shows just the no-result text and no dialog, unlike the empty rent
		// list.
		assertNull(dialogMessage());
	}

	@Test
	public void myReceiptsListsThePaidRentsAndOpensThePrintableReceipt() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		MyReceiptsActivity receipts = start(MyReceiptsActivity.class, contractIntent(MyReceiptsActivity.class, 1));
		List<View> rows = rows(receipts);
		assertEquals(2, rows.size());
		YearMonth first = YearMonth.now().minusMonths(3);
		assertEquals("Rent " + first, text(rows.get(0), R.id.titleTV));
		// The receipt date is day 01, the US short month name and the year, joined by dashes.
		assertEquals(String.format(Locale.US, "01-%tb-%d", first.atDay(1), first.getYear()), text(rows.get(0), R.id.dateTV));
		assertEquals("350 KWD", text(rows.get(0), R.id.paymentTV));
		assertTrue(rows.get(0).findViewById(R.id.viewBtn).performClick());
		Intent page = nextStarted(receipts);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The view button opens a printable receipt page through a view intent.
		assertEquals("https://receipts.example/api/v1/lang=ar/print_rent_payment/3", page.getDataString());
	}

	@Test
	public void arabicPutsTheStatusDotLeftAndTheCurrencyBeforeTheAmount() {
		signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		SharedPreferenceHelper.INSTANCE.saveValue(app, "app_lang", "ar");
		// The language is saved before both screens start, so they are built in Arabic.
		Button status = rows(start(MyContractsActivity.class)).get(0).findViewById(R.id.statusBtn);
		assertEquals("ساري", status.getText().toString());
		// In Arabic the dot moves to index 0, the left drawable, and index 2 is left empty.
		assertNotNull(status.getCompoundDrawables()[0]);
		assertNull(status.getCompoundDrawables()[2]);
		View receipt = rows(start(MyReceiptsActivity.class, contractIntent(MyReceiptsActivity.class, 1))).get(0);
		// The currency symbol comes before the amount, after a leading space.
		assertEquals(" د.ك350", text(receipt, R.id.paymentTV));
		// The date keeps a Latin three-letter month even when the language is Arabic.
		assertTrue(text(receipt, R.id.dateTV).matches("01-[A-Z][a-z]{2}-\\d{4}"));
	}

	@Test
	public void depositsListTheTenantsDepositsWithTheirLastStatus() {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		click(home, R.id.depositBtn);
		DepositsActivity deposits = follow(home, DepositsActivity.class);
		List<View> rows = rows(deposits);
		assertEquals(2, rows.size());
		View d = rows.get(0);
		// The unit and property values keep a leading space in front of them.
		assertEquals(" 101", text(d, R.id.apartmentNoTV));
		assertEquals(" Al-Rai Tower", text(d, R.id.propertyTV));
		assertEquals("Security deposit", text(d, R.id.typeTV));
		assertEquals("DP-1001", text(d, R.id.serialNoTV));
		assertEquals("700", text(d, R.id.amountTV));
		assertEquals("2024-01-05", text(d, R.id.depositDateTV));
		assertEquals("Held by the company", text(d, R.id.statusTV));
		// Each deposit shows its own last status; the second one's is Refunded.
		assertEquals("Refunded", text(rows.get(1), R.id.statusTV));
	}

	@Test
	public void anUnreachableServerShowsTheOfflineDialog() {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		// The backend is stopped before the screen opens, so the first fetch of the contract list
		// fails.
		backend.stop();
		click(home, R.id.myContractsBtn);
		MyContractsActivity contracts = follow(home, MyContractsActivity.class);
		waitFor(() -> dialogMessage() != null);
		assertEquals(contracts.getString(R.string.network_offline), dialogMessage());
		// The progress bar is hidden after the failure, so the screen does not keep showing a
		// spinner.
		assertEquals(View.GONE, contracts.findViewById(R.id.progressBar).getVisibility());
	}
}
