/*
 * Shows a contract's rent receipts as a list. onCreate reads the contract id from the intent
 * extras and asks the presenter to load the receipts. The presenter then calls back through the
 * MyReceiptsView methods to show or hide the progress bar, show the no-result text, or attach a
 * list adapter. onDestroy forwards to the presenter so it can dispose a request that is still
 * running. A touch override also hides the soft keyboard when the user touches outside a focused
 * text field.
 */
package com.lorvatro.suadalhomaizi.ui.my_receipts

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.Util

class MyReceiptsActivity : BaseActivity<MyReceiptsPresenter>(), MyReceiptsView {
    override fun instantiatePresenter(): MyReceiptsPresenter {
        return MyReceiptsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        setContentView(R.layout.activity_recycler_view)
        // getLong returns 0 when the key is absent, but the extras bundle itself must be present.
        val contractId = intent.extras!!.getLong("contractId", 0)
        // The presenter calls showProgressbar at once, so setContentView must run before this line
        // or the progress bar lookup would find no view.
        presenter.getMyReceiptsService(contractId)
        val titleTV: TextView = findViewById(R.id.titleTV)
        titleTV.text = resources.getText(R.string.my_receipts)
        val backBtn: ImageButton = findViewById(R.id.backBtn)
        backBtn.setOnClickListener {
            finish()
        }
    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Only shows the empty-state text; nothing in this class hides it again.
     */
    override fun dataFetchFailed() {
        findViewById<TextView>(R.id.noResultFoundTV).visibility = View.VISIBLE
    }

    override fun dataFetchSuccess(data: List<MyContractsResponse.Rent>) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        // Each row gets 15 of vertical spacing from the decoration, and the adapter is given the
        // full list in one step.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                RecyclerViewItemDecoration(
                        15,
                        RecyclerViewItemDecoration.VERTICAL
                )
        )
        val adapter = MyReceiptsAdapter(this, data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP ||
            event.action == MotionEvent.ACTION_MOVE){
            val view = currentFocus
            if (view != null && view is EditText) {
                // Text fields whose class sits under android.webkit are left to the default
                // dispatch.
                if (view.javaClass.name.startsWith("android.webkit.")) return super.dispatchTouchEvent(
                    event
                )
                val scrcoords = IntArray(2)
                view.getLocationOnScreen(scrcoords)
                // rawX minus the view's on-screen x gives the offset inside the view, and adding
                // left moves it into the parent's coordinates. For example, with left=20, the view
                // at screen x=50 and a touch at rawX=60, x is 30, which lies inside the view
                // horizontally.
                val x = event.rawX + view.left - scrcoords[0]
                val y = event.rawY + view.top - scrcoords[1]
                if (x < view.left || x > view.right || y < view.top || y > view.bottom) {
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden with the window's application token and no flags.
                    imm.hideSoftInputFromWindow(
                        window.decorView.applicationWindowToken,
                        0
                    )
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event)
    }
}
