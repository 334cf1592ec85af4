/*
 * Shows chat conversations in a RecyclerView, one row per ChatHistoryResponse.Data entry, and
 * opens ChatActivity for a tapped row. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills it from the entry at that position. The row's click handler passes that
 * entry's id to ChatActivity as the "id" extra.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.ChatHistoryResponse

import kotlinx.android.synthetic.main.chat_history_list_item.view.*

class ChatHistoryAdapter(val context: Activity, val data: List<ChatHistoryResponse.Data>)
    : RecyclerView.Adapter<ChatHistoryAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_history_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        with(holder.itemView) {

            val item = data[position]

            dateTV.text = item.updated_at
            // Only the first message in the entry's chat list is shown as the preview text.
            detailsTV.text = item.chat[0].details
            userNameTV.text = item.to_user.name

            // The badge is set to GONE at zero, so a recycled row that showed a count does not
            // keep it; a count of 3 shows "3".
            if (item.chat_unread_count != 0) {
                chatCountTV.visibility = View.VISIBLE
                chatCountTV.text = item.chat_unread_count.toString()
            } else {
                chatCountTV.visibility = View.GONE
            }

            // The image is loaded only when the user has a photo path; with null, no load is made
            // and img is left as it was.
            item.to_user.photo?.let {
                Glide.with(this@ChatHistoryAdapter.context)
                    .load("https://photos.example/$it")
                    .apply(RequestOptions().circleCrop()).into(img)
                img.scaleType = ImageView.ScaleType.FIT_XY
            }



            // The listener reads data[position] when tapped, using the position captured when the
            // row was bound.
            setOnClickListener {
                val intent = Intent(this@ChatHistoryAdapter.context, ChatActivity::class.java)
                intent.putExtra("id",data[position].id!!)
                this@ChatHistoryAdapter.context.startActivity(intent)
            }
        }

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
