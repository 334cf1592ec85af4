/*
 * Shows the company's properties as a vertical list. onCreate applies the saved language, inflates
 * the layout and asks the presenter to fetch. The presenter then calls showProgressbar and
 * hideProgressbar around the request, followed by either dataFetchFailed or
 * propertiesFetchSuccess, which sets up the list and its adapter. The units and unit-details
 * callbacks are empty here, and onDestroy lets the presenter dispose its pending request.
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

class CompanyPropertiesActivity : BaseActivity<CompanyPropertiesPresenter>(), CompanyPropertiesView {
    override fun instantiatePresenter(): CompanyPropertiesPresenter {
        return CompanyPropertiesPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's current request so that no callback reaches this activity after
        // it is gone.
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this@CompanyPropertiesActivity)
        setContentView(R.layout.activity_recycler_view)
        // Must follow setContentView, because the presenter calls showProgressbar at once and that
        // touches progressBar from this layout.
        presenter.propertiesService()

        titleTV.text = resources.getText(R.string.company_properties)

        backBtn.setOnClickListener(){
            finish()
        }

    }

    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE

    }

    override fun dataFetchFailed() {
        // Only reveals the no-result text; nothing in this class hides it again.
        noResultFoundTV.visibility = View.VISIBLE
    }

    override fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>) {

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(25, RecyclerViewItemDecoration.VERTICAL))

        Log.e("data::", data.toString())

        // Each successful fetch builds a new adapter over the list as received.
        val adapter = CompanyPropertiesAdapter(this, data)
        recyclerView.adapter = adapter

    }

    // This screen shows only properties, so the units and unit-details results are ignored.
    override fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>) {
    }

    override fun unitDetailsFetchSuccess(data: UnitDetailsResponse.Data) {
    }
}
