/*
 * Shows the deposits screen: it inflates a shared list layout, asks its presenter to fetch
 * deposits, and renders whatever the presenter calls back with. Progress and failure toggle the
 * progress bar and the no-result label, while a successful fetch fills the recycler view through a
 * new adapter. Destroying the activity tells the presenter to dispose its pending request.
 */
package com.lorvatro.suadalhomaizi.ui.deposits

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.DepositsResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import kotlinx.android.synthetic.main.activity_recycler_view.*

class DepositsActivity : BaseActivity<DepositsPresenter>(), DepositsView {
    override fun instantiatePresenter(): DepositsPresenter {
        return DepositsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_view)
        // Must come after setContentView, since the fetch calls showProgressbar right away and
        // that touches the inflated progressBar.
        presenter.depositsList()
        titleTV.text = resources.getString(R.string.deposits)
        backBtn.setOnClickListener { finish() }
    }

    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    // Only reveals the empty label; the presenter shows any message dialog itself.
    override fun dataFetchFailed() {
        noResultFoundTV.visibility = View.VISIBLE
    }

    override fun dataFetchSuccess(data: List<DepositsResponse.Data>) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(layoutManager)

        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.VERTICAL
            )
        )
        Log.e("data::", data.toString())

        val adapter = DepositsAdapter(this, data)
        recyclerView.setAdapter(adapter)
    }
}
