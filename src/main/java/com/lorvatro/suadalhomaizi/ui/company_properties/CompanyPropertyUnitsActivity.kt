/*
 * Lists the units of one property. onCreate reads the property id from the launching intent and
 * requests that property's units through the presenter. propertyUnitsFetchSuccess then attaches a
 * vertical layout manager and a CompanyPropertyUnitsAdapter to the list. A failed fetch only
 * reveals the no-results label, and the properties and unit-details callbacks are left empty here.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.UnitDetailsResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.Util

import kotlinx.android.synthetic.main.activity_recycler_view.*

class CompanyPropertyUnitsActivity : BaseActivity<CompanyPropertiesPresenter>(),
    CompanyPropertiesView {
    override fun instantiatePresenter(): CompanyPropertiesPresenter =
        CompanyPropertiesPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        setContentView(R.layout.activity_recycler_view)

        // The launching screen must supply the "propertyId" extra. getLong gives 0 for a missing
        // key, and the !! throws only when the intent has no extras.
        val id  = intent?.extras?.getLong("propertyId")

        presenter.propertyUnitsService(id!!)

        titleTV.text = resources.getText(R.string.company_properties)

        backBtn.setOnClickListener {
            finish()
        }
    }

    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    // Shows the empty-state label and leaves the list as it is.
    override fun dataFetchFailed() {
        noResultFoundTV.visibility = View.VISIBLE
    }

    override fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>) {

    }

    override fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>) {
        // The layout manager, a RecyclerViewItemDecoration built with 30 and VERTICAL, and the
        // adapter are attached only once data arrives, so until then the recycler has nothing to
        // lay out.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                30,
                RecyclerViewItemDecoration.VERTICAL
            )
        )

        Log.e("data::", data.toString())

        val companyPropertyUnitsAdapter = CompanyPropertyUnitsAdapter(this, data)
        recyclerView.adapter = companyPropertyUnitsAdapter
    }

    override fun unitDetailsFetchSuccess(data: UnitDetailsResponse.Data) {

    }
}
