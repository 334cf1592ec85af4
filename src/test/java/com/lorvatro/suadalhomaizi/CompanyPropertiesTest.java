/*
 * Follows the tenant from Home through the company properties, a property's units and one unit's
 * details. It checks the texts, the model Glide was given and the accessory icons. It then repeats
 * parts in Arabic, for a unit without a description or accessories and for a property whose units
 * fail to load. The helpers read rows of a laid-out list, join several texts and pull the model
 * out of a Glide request.
 */
package com.lorvatro.suadalhomaizi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertiesActivity;
import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertyUnitDetailsActivity;
import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertyUnitsActivity;
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity;
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper;

import java.lang.reflect.Field;

import org.junit.Test;

public class CompanyPropertiesTest extends JobTestBase {
	/** Waits for the list, lays it out and returns the row at the position. */
	private static View row(Activity a, int position) {
		RecyclerView rv = view(a, R.id.recyclerView);
		// Only the adapter is awaited, not an item count, so the row must already be present after
		// layout; otherwise the lookup returns null.
		waitFor(() -> rv.getAdapter() != null);
		rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1000, 3000);
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String texts(View v, int... ids) {
		StringBuilder s = new StringBuilder();
		// Every text, including an empty one, is followed by '|', so the texts "A" and "" give
		// "A||".
		for (int id : ids) s.append(((TextView) v.findViewById(id)).getText()).append('|');
		return s.toString();
	}

	/** What Glide was asked to load into the view. */
	private static Object glideModel(View img) throws Exception {
		// The tag holds the request Glide keeps on the view. getDeclaredField finds "model" only
		// if that exact runtime class declares it.
		Object request = img.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
		Field model = request.getClass().getDeclaredField("model");
		model.setAccessible(true);
		return model.get(request);
	}

	@Test
	public void propertiesThenUnitsThenUnitDetailsWithAccessoryIcons() throws Exception {
		HomeActivity home = signIn(TENANT_CIVIL_ID, TENANT_PASSWORD, HomeActivity.class);
		click(home, R.id.companyPropertiesBtn);
		CompanyPropertiesActivity properties = follow(home, CompanyPropertiesActivity.class);
		View first = row(properties, 0);
		assertEquals("Al-Rai Tower|", texts(first, R.id.nameTV));
		// The first property has an image URL, so that URL is the model.
		assertEquals("https://images.example/uploads/properties/rai.jpg", glideModel(first.findViewById(R.id.img)));
		assertEquals("Salmiya Residence|", texts(row(properties, 1), R.id.nameTV));
		assertTrue(glideModel(row(properties, 1).findViewById(R.id.img)) instanceof Drawable); // placeholder only

		assertTrue(first.findViewById(R.id.viewUnitsBtn).performClick());
		CompanyPropertyUnitsActivity units = follow(properties, CompanyPropertyUnitsActivity.class);
		// These are read from resources, so the expected status text follows the current locale.
		String busy = app.getString(R.string.basy), empty = app.getString(R.string._empty);
		// The order is title, price, furnished, area, status and floors.
		assertEquals("Apartment 101|350 KWD|Furnished|120.5|" + busy + "|8|",
			texts(row(units, 0), R.id.titleTV, R.id.priceTV, R.id.furnishedTV, R.id.areaTV, R.id.statusTV, R.id.floorsTV));
		View third = row(units, 2);
		assertEquals("Apartment 201|450 KWD|" + empty + "|", texts(third, R.id.titleTV, R.id.priceTV, R.id.statusTV));

		assertTrue(third.findViewById(R.id.detailsBtn).performClick());
		CompanyPropertyUnitDetailsActivity details = follow(units, CompanyPropertyUnitDetailsActivity.class);
		waitFor(() -> details.getData() != null);
		// The details status reads "0", where the units list showed the empty text for the same
		// unit.
		assertEquals("Apartment 201 - " + app.getString(R.string.details) + "|Apartment 201|Corner apartment|450 KWD|Furnished|150.0|0|8|4|+965 2220 1000|",
			texts(details.getWindow().getDecorView(), R.id.titleTV, R.id.nameTV, R.id.descriptionTV, R.id.priceTV, R.id.furnishedTV,
				R.id.areaTV, R.id.statusTV, R.id.floorsTV, R.id.bedsTV, R.id.phoneTV));
		assertEquals(View.VISIBLE, view(details, R.id.descriptionTV).getVisibility());
		RecyclerView strip = view(details, R.id.recyclerView);
		assertEquals(5, strip.getAdapter().getItemCount());
		String[] glyphs = {"\uf1b9", "\uf1eb", "\uf2dc", "\uf1ad", "\uf232"};
		MyApplication.Companion fonts = MyApplication.Companion;
		// assertSame requires each icon to use the very Typeface instance held by
		// MyApplication.Companion, not just an equal one.
		Typeface[] faces = {fonts.getTypeface_solid(), fonts.getTypeface_solid(), fonts.getTypeface_regular(), fonts.getTypeface_regular(), fonts.getTypeface_brand()};
		for (int i = 0; i < 5; i++) {
			TextView icon = row(details, i).findViewById(R.id.iconTV);
			assertEquals(glyphs[i], icon.getText().toString());
			assertSame(faces[i], icon.getTypeface());
		}
	}

	@Test
	public void arabicPricesHiddenDescriptionAndStripAndAFailedList() throws Exception {
		// The language is saved before the screen starts, so the screen opens under the Arabic
		// locale.
		SharedPreferenceHelper.INSTANCE.saveValue(app, "app_lang", "ar");
		CompanyPropertyUnitsActivity units = start(CompanyPropertyUnitsActivity.class,
			new Intent(app, CompanyPropertyUnitsActivity.class).putExtra("propertyId", 2L));
		// The Arabic price text begins with a space, with the currency before the amount.
		assertEquals("استوديو 11| د.ك220|", texts(row(units, 0), R.id.titleTV, R.id.priceTV));
		assertEquals(units.getString(R.string.basy) + "|", texts(row(units, 1), R.id.statusTV));

		CompanyPropertyUnitDetailsActivity details = start(CompanyPropertyUnitDetailsActivity.class,
			new Intent(app, CompanyPropertyUnitDetailsActivity.class).putExtra("unitId", 2L));
		waitFor(() -> details.getData() != null);
		assertEquals(" د.ك300|", texts(details.getWindow().getDecorView(), R.id.priceTV));
		// Unit 2 has no description and no accessories, so both views are GONE.
		assertEquals(View.GONE, view(details, R.id.descriptionTV).getVisibility());
		assertEquals(View.GONE, view(details, R.id.recyclerView).getVisibility());

		CompanyPropertyUnitsActivity none = start(CompanyPropertyUnitsActivity.class,
			new Intent(app, CompanyPropertyUnitsActivity.class).putExtra("propertyId", 99L));
		// The units of property 99 fail to load, so the screen shows the no-result text.
		waitFor(() -> view(none, R.id.noResultFoundTV).getVisibility() == View.VISIBLE);
	}
}
