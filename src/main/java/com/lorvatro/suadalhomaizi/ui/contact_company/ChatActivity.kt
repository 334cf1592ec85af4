/*
 * Runs one chat channel. On each resume it stores the chat count as "0", inflates the layout
 * again, reads the channel id from the launching intent and asks ContactCompanyPresenter for the
 * messages. The presenter answers through ContactCompanyView callbacks. chatFetchSuccess shows the
 * other user's name, replaces channel_id with the id the server sent, fills the list through
 * ChatAdapter and re-enables the send button. A send disables the button and hands the text to the
 * presenter. contactUsSuccess then clears the field and fetches again, so the list refreshes after
 * every message.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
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
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper

class ChatActivity : BaseActivity<ContactCompanyPresenter>(),
    ContactCompanyView {

    /**
     * Set from the intent extra "id" on each resume, then overwritten by the id in every fetched
     * chat; sends and refreshes use whichever value came last.
     */
    var channel_id: Long? = null

    override fun instantiatePresenter(): ContactCompanyPresenter {
        return ContactCompanyPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }


    override fun onResume() {
        super.onResume()
        SharedPreferenceHelper.saveValue(this, Constant.CHAT_COUNT, "0")
        // The layout is set here rather than in onCreate, so every resume inflates new views, and
        // the listeners below have to be attached to them again.
        setContentView(R.layout.activity_chat)
        // Bundle.getLong returns 0 when the extra "id" is missing, so a missing extra leads to a
        // fetch for channel 0.
        channel_id = intent?.extras?.getLong("id")
        presenter.getChatMessages(channel_id!!)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<ImageButton>(R.id.sendBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty field ends the click with nothing sent and the button still enabled.
                if(findViewById<EditText>(R.id.messageET).text == null || findViewById<EditText>(R.id.messageET).text.length == 0 ){
                    return
                }
                // The button stays disabled until chatFetchSuccess runs after the refresh that
                // follows a successful send.
                findViewById<ImageButton>(R.id.sendBtn).isEnabled = false
                // The message text fills both of the first two arguments.
                presenter.checkUserDataValidation(
                    findViewById<EditText>(R.id.messageET).text.toString(),
                    findViewById<EditText>(R.id.messageET).text.toString(),
                    channel_id!!
                )
            }

        })
    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun contactInfoSuccess(data: ContactInfoResponse.Data) {
    }

    override fun contactUsSuccess() {
        findViewById<EditText>(R.id.messageET).setText("")
        presenter.getChatMessages(channel_id!!)
    }

    override fun chatHistoryFetchFailed() {
        TODO("not implemented")
    }

    override fun contactUsFailed() {
    }

    override fun chatFetchFailed() {
    }

    override fun chatFetchSuccess(data: ChatResponse.Data) {
        Log.e("chatFetchSuccess", data.toString())
        // The header shows the name of the chat's to_user, the other side of the conversation.
        findViewById<TextView>(R.id.receiverNameTV).text = data.to_user.name!!
        channel_id = data.id!!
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
        // The target is the last index: with 5 messages the list scrolls to position 4.
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(data.chat!!.size - 1)
        val mAdapter = ChatAdapter(this, data.chat)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<ImageButton>(R.id.sendBtn).isEnabled = true

    }

    override fun titleEmpty(msg: String) {
    }

    override fun meessageEmpty(msg: String) {
    }

    override fun chatHistoryFetchSuccess(data: List<ChatHistoryResponse.Data>) {
    }

}
