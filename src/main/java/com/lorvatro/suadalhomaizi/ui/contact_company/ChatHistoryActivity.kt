/*
 * Shows the list of past chat conversations. onCreate sets the layout and title, then asks
 * ContactCompanyPresenter once for the chat history. The presenter reports back through
 * ContactCompanyView, and chatHistoryFetchSuccess installs a vertical list whose
 * ChatHistoryAdapter shows the returned items. The other view callbacks, apart from the progress
 * bar toggles, do nothing here.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.ChatHistoryResponse
import com.lorvatro.suadalhomaizi.models.ChatResponse
import com.lorvatro.suadalhomaizi.models.ContactInfoResponse
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration

class ChatHistoryActivity : BaseActivity<ContactCompanyPresenter>(), ContactCompanyView {

    override fun instantiatePresenter(): ContactCompanyPresenter {
        return ContactCompanyPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_history)

        // The title is read from the messages_history string resource, so it follows the device
        // language.
        findViewById<TextView>(R.id.titleTV).text = resources.getString(R.string.messages_history)

        // The history is requested only in onCreate, so coming back to this screen from a chat
        // shows the earlier list. ChatActivity, by contrast, fetches again on every resume.
        presenter.getChatHistory()

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        // GONE, unlike INVISIBLE, also frees the space the bar took in the layout.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun contactInfoSuccess(data: ContactInfoResponse.Data) {
    }

    override fun contactUsSuccess() {
    }

    override fun chatHistoryFetchFailed() {
    }

    override fun contactUsFailed() {
    }

    /**
     * Each call builds a new layout manager and adapter, replacing those from any earlier call; an
     * item decoration is added each time.
     */
    override fun chatHistoryFetchSuccess(data: List<ChatHistoryResponse.Data>) {

        //Setting recycler view layout
        val linearLayoutManager =
            LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.VERTICAL
            )
        )

        // The returned list is handed over as it is; an empty list leaves the screen with no rows.
        val mAdapter = ChatHistoryAdapter(this, data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

    }

    override fun chatFetchFailed() {
        TODO("not implemented")
    }

    override fun chatFetchSuccess(data: ChatResponse.Data) {
        TODO("not implemented")

    }

    override fun titleEmpty(msg: String) {
    }

    override fun meessageEmpty(msg: String) {
    }
}
