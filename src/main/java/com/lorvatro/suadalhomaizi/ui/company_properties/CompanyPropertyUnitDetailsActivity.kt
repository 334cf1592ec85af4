/*
 * Shows one rental unit's details. onCreate reads the unit id from the launching intent and asks
 * the presenter for that unit. When unitDetailsFetchSuccess is called, the result is stored in
 * data and rendered by showData into text fields, a horizontal accessories strip and a header
 * image. The activity implements the whole CompanyPropertiesView contract but reacts only to the
 * progress toggles and the unit-details callback; the list callbacks and the failure hook do
 * nothing on this screen.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.UnitDetailsResponse
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import kotlinx.android.synthetic.main.activity_company_property_unit_details.*

class CompanyPropertyUnitDetailsActivity : BaseActivity<CompanyPropertiesPresenter>(),
    CompanyPropertiesView {

    // Last unit received through unitDetailsFetchSuccess. It stays null until that call, and
    // showData assumes it has been set.
    var data: UnitDetailsResponse.Data? = null
    override fun instantiatePresenter(): CompanyPropertiesPresenter =
        CompanyPropertiesPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter this view is gone, after the base class has run its own teardown.
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        setContentView(R.layout.activity_company_property_unit_details)

        // The id comes from the "unitId" extra put by CompanyPropertyUnitsAdapter. getLong returns
        // 0 for a missing key, so the !! below throws only when the intent carries no extras at
        // all.
        val id  = intent?.extras?.getLong("unitId")

        presenter.unitDetailsService(id!!)

        backBtn.setOnClickListener {
            finish()
        }

    }

    private fun showData() {
        titleTV.text = data!!.title + " - " + this.resources.getText(R.string.details)
        nameTV.text = data!!.title

        // A null or empty description hides the field instead of leaving a blank line.
        if(data!!.description.isNullOrEmpty()) {
            descriptionTV.visibility = View.GONE
        }else{
            descriptionTV.text = data!!.description
        }

        // The price format follows the saved app language. The Arabic locale puts its currency
        // label before default_rent; any other language appends " KWD", so a rent of 250 shows as
        // "250 KWD".
        if(SharedPreferenceHelper.getSavedValue(this,Constant.APP_LANG) == Constant.LOCALE_AR) {
            priceTV.text = ( " د.ك" + data!!.default_rent)
        }else {
            priceTV.text = ( data!!.default_rent + " KWD")
        }

        furnishedTV.text= data!!.furnished_text
        areaTV.text = data!!.meter_space.toString()
        statusTV.text = data!!.status.toString()
        floorsTV.text = data!!.property?.number_of_floors.toString()
        bedsTV.text = data!!.number_of_beds.toString()
        phoneTV.text = data!!.setting_phone


        // The accessories strip is set up only when there is at least one item; otherwise the
        // whole list is hidden.
        if(data?.accessories.isNullOrEmpty()){
            recyclerView.visibility = View.GONE
        }else {

            val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.addItemDecoration(
                RecyclerViewItemDecoration(
                    1,
                    RecyclerViewItemDecoration.HORIZONTAL
                )
            )

            val dividerItemDecoration = DividerItemDecoration(
                context,
                DividerItemDecoration.HORIZONTAL
            )
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_gray)!!)

            recyclerView.addItemDecoration(dividerItemDecoration)

            // The !! holds here because the empty check above has already ruled out a null list.
            val adapter = UnitAccessoriesAdapter(this, this.data?.accessories!!)
            recyclerView.adapter = adapter
        }



        // The header image is fetched only when the unit has an image path, which is appended to
        // the media base address; otherwise the layout's own image stays.
        if(data!!.image != null) {
            Glide.with(this)
                .load(
                    "https://media.example/${this.data!!.image}"
                )
                .into(img)
            img.scaleType = ImageView.ScaleType.FIT_XY
        }


    }

    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun dataFetchFailed() {

    }

    override fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>) {

    }

    override fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>) {

    }

    // This is the only path into showData, and data is assigned first because showData reads that
    // field rather than the parameter.
    override fun unitDetailsFetchSuccess(data: UnitDetailsResponse.Data) {
        this.data = data
        showData()
    }
}
