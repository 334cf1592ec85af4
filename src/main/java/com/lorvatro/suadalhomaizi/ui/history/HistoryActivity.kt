/*
 * Shows the user's history as a vertical list and acts as the view for HistoryPresenter. onCreate
 * sets the language and layout, then asks the presenter to fetch. The presenter calls back to
 * toggle the progress bar and either show the no-result text or hand over the list, which is bound
 * to HistoryAdapter. onDestroy lets the presenter dispose its pending request.
 */
package com.lorvatro.suadalhomaizi.ui.history

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.HistoryResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.Util
import kotlinx.android.synthetic.main.activity_recycler_view.*

class HistoryActivity : BaseActivity<HistoryPresenter>(),HistoryView {
    override fun instantiatePresenter(): HistoryPresenter {
     return HistoryPresenter(this) }
    // Disposing here stops a request still in flight from calling back into this destroyed screen.
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the inflated layout and later string lookups use the saved
        // language.
        Util.changeLang(this)
        setContentView(R.layout.activity_recycler_view)
        presenter.getHistoryService()
        titleTV.text = resources.getText(R.string.history)
        backBtn.setOnClickListener { finish() }
    }
    override fun showProgressbar() { progressBar.visibility = View.VISIBLE }
    override fun hideProgressbar() { progressBar.visibility = View.GONE }
    override fun dataFetchFailed() {noResultFoundTV.visibility = View.VISIBLE }
    override fun dataFetchSuccess(data: List<HistoryResponse.Data>) {
        val mLayoutManager =  LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        // Adds 30 of vertical spacing between rows; decorations accumulate, so each call adds
        // another one to the same list.
        recyclerView.addItemDecoration(
                RecyclerViewItemDecoration(
                        30,
                        RecyclerViewItemDecoration.VERTICAL
                )
        )
        Log.e("data::",data.toString())
        val historyAdapter = HistoryAdapter(this,data)
        recyclerView.adapter = historyAdapter
    }
}
