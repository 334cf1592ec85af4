package com.lorvatro.suadalhomaizi.ui.evacuation_request

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.ContractsResponse
import com.lorvatro.suadalhomaizi.models.EvacuationRequestsResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration

class EvacuationRequestActivity : BaseActivity<EvacuationRequestsPresenter>(),
    EvacuationRequestsView {
    /**
     * The presenter is built with this activity as its view, so the presenter's callbacks land on
     * the methods below.
     */
    override fun instantiatePresenter(): EvacuationRequestsPresenter = EvacuationRequestsPresenter(this)


    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class's own teardown and tells the presenter that this view is gone.
        presenter.onViewDestroyed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set layout
        setContentView(R.layout.activity_evacuation_request)

        // set title
        val titleTV = findViewById<TextView>(R.id.titleTV)
        titleTV.text = resources.getString(R.string.evacuation_requests)

        // set on click listener for the back button
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener{
            finish()
        }

        // set on click listener for the add button
        findViewById<ImageButton>(R.id.addBtn).setOnClickListener{
            // This activity stays on the back stack. Returning from the add screen triggers
            // onResume, which fetches the list again.
            val addRequestIntent = Intent(this, AddEvacuationRequestActivity::class.java)
            startActivity(addRequestIntent)
        }
    }

    /**
     * The fetch is done here, not in onCreate, so the list reloads every time the screen comes
     * back to the foreground. This includes coming back after a new request was added.
     */
    override fun onResume() {
        super.onResume()

        Log.e("EvacuationRequest", "onResume")

        // fetch evacuation requests
        presenter.evacuationRequestsService()
    }

    override fun showProgressbar() {
        // show progress-bar
        val bar = findViewById<ProgressBar>(R.id.progressBar)
        // The progress bar is shown while a fetch runs and set to GONE afterwards, so it takes no
        // layout space when hidden.
        bar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        // hide progress-bar
        val bar = findViewById<ProgressBar>(R.id.progressBar)
        bar.visibility = View.GONE
    }

    /**
     * Each successful fetch builds a new layout manager and adapter, so the whole list is replaced
     * with the latest data.
     */
    override fun dataFetchSuccess(data: List<EvacuationRequestsResponse.Data>) {
        // create layout manager
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        // attach the created layout manager to the recycler view
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // add item decoration to the recycler view, once: the list is fetched again on every resume
        if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0)
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewItemDecoration(20,RecyclerViewItemDecoration.VERTICAL))
        // a later fetch that succeeds hides the no-result label an earlier failure showed
        findViewById<TextView>(R.id.noResultFoundTV).visibility = View.GONE
        Log.e("data::",data.toString())
        // create the recycler view adapter
        val adapter =
            EvacuationRequestsAdapter(this, data, presenter)
        // set the adapter to the recycler view
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * This only reveals the no-result label. Any list already on screen stays as it was.
     */
    override fun dataFetchFailed() {
        // show no data found label
        val noResultFoundTV = findViewById<TextView>(R.id.noResultFoundTV)
        noResultFoundTV.visibility = View.VISIBLE
    }

    override fun evacuationRequestSuccess() {

    }

    override fun dateEmpty(msg: String) {
        TODO("not implemented")
    }

    override fun apartmentIdEmpty(msg: String) {
        TODO("not implemented")
    }

    override fun propertyIdEmpty(msg: String) {
        TODO("not implemented")
    }

    override fun contractFetchSuccess(data: ContractsResponse.Data) {
        TODO("not implemented")
    }

    override fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>) {
        TODO("not implemented")
    }

    override fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>) {
        TODO("not implemented")
    }

    override fun addEvacuationRequestSuccess() {
        TODO("not implemented")
    }
}
