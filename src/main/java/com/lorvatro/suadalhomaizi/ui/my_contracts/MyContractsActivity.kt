/*
 * Lists the user's contracts in a vertical RecyclerView, with MyContractsPresenter doing the fetch
 * and calling back through the MyContractsView methods here. onCreate sets the layout and then
 * starts the fetch. From there the presenter's callbacks drive the progress bar, the no-result
 * text or the list, and onDestroy tells the presenter the view is gone.
 */
package com.lorvatro.suadalhomaizi.ui.my_contracts

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.Util
import kotlinx.android.synthetic.main.activity_recycler_view.*

class MyContractsActivity : BaseActivity<MyContractsPresenter>(), MyContractsView {

    override fun instantiatePresenter(): MyContractsPresenter {
        // The presenter is given this activity so it can call the view callbacks below.
        return MyContractsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)

        setContentView(R.layout.activity_recycler_view)
        // The fetch starts only after setContentView, because its callbacks touch views from this
        // layout.
        presenter.myContractsService()
        titleTV.text = resources.getText(R.string.my_contracts)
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

    override fun dataFetchFailed() {
        noResultFoundTV.visibility = View.VISIBLE
    }

    // Builds the list each time results arrive, from a vertical layout manager, a spacing
    // decoration of 15 and an adapter. The adapter also receives the presenter.
    override fun dataFetchSuccess(
        data: List<MyContractsResponse.Data>
    ) {
        //recycler view setup
        val layoutManager = LinearLayoutManager(this.context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        /** APPLYING RECYCLERVIEW DECORATION */
        val spacingItemDecoration: RecyclerView.ItemDecoration =
            RecyclerViewItemDecoration(
                15,
                RecyclerViewItemDecoration.VERTICAL
            )
        recyclerView.addItemDecoration(spacingItemDecoration)
        Log.e("data::",data.toString())
        val adapter = MyContractsAdapter(this, data,presenter)
        recyclerView.adapter = adapter
    }

    override fun evacuationRequestSuccess() {
    }

}
