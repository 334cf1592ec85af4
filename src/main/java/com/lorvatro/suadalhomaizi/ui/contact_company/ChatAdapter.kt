/*
 * Lays out a chat's messages in two row styles: one for messages whose status equals
 * Constant.RECEIVED, and one for every other message. getItemViewType picks the type from the
 * status, and onCreateViewHolder inflates the matching layout. onBindViewHolder then reads the
 * holder's view type to decide which pair of text views gets the message details and its
 * updated_at time.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.ChatResponse
import com.lorvatro.suadalhomaizi.utils.Constant

class ChatAdapter(val context: Activity, val data: List<ChatResponse.Data.Chat>) :
    RecyclerView.Adapter<ChatAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * RECEIVED_TYPE means "received"; SENT_TYPE covers every other status, including an unknown
     * one.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].status.equals(Constant.RECEIVED)) {
            Constant.RECEIVED_TYPE

        } else {
            Constant.SENT_TYPE
        }
    }

    /**
     * getItemViewType only returns SENT_TYPE or RECEIVED_TYPE, so each type this adapter produces
     * gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        var viewHolder: CustomHolder? = null
        val inflater = LayoutInflater.from(context)
        when (viewType) {
            Constant.SENT_TYPE -> {
                val view =
                    inflater.inflate(R.layout.chat_sender_list_item, parent, false)
                viewHolder = CustomHolder(view, Constant.SENT_TYPE)
            }
            Constant.RECEIVED_TYPE -> {
                val view =
                    inflater.inflate(R.layout.chat_receiver_list_item, parent, false)
                viewHolder = CustomHolder(view, Constant.RECEIVED_TYPE)
            }
        }
        // A view type other than the two constants leaves viewHolder null, and the call ends in a
        // NullPointerException.
        return viewHolder ?: throw NullPointerException()
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val item = holder.itemView
        // The branch follows holder.itemViewType rather than the data. That way the ids looked up
        // are the ones in that holder's layout: sender ids in chat_sender_list_item, receiver ids
        // in chat_receiver_list_item.
        if (holder.itemViewType == Constant.SENT_TYPE) {
            val chat = data[position]
            item.findViewById<TextView>(R.id.senderMessageTV).text = chat.details
            item.findViewById<TextView>(R.id.senderDateTV).text = chat.updated_at
        } else if(holder.itemViewType == Constant.RECEIVED_TYPE){
            val chat = data[position]
            item.findViewById<TextView>(R.id.receiverMessageTV).text = chat.details
            item.findViewById<TextView>(R.id.receiverDateTV).text = chat.updated_at
        }
    }

    /**
     * The type argument is not kept as a property; binding relies on the itemViewType that
     * RecyclerView records on the holder.
     */
    inner class CustomHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView)

}
