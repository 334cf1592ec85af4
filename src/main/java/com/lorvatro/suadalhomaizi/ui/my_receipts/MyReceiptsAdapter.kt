/*
 * Binds each Rent to a list row. Each row shows the rent's title and its date, turned from
 * year-month-day into day, short month name and year. It shows the amount with a currency label
 * chosen from the saved app language. Its view button opens a receipt page for that rent's id
 * through an ACTION_VIEW intent. The holder keeps only the item view, and the synthetic view
 * accessors find the child views inside it.
 */
package com.lorvatro.suadalhomaizi.ui.my_receipts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.my_receipts_list_item.view.*

class MyReceiptsAdapter(val context: Activity, val data: List<MyContractsResponse.Rent>) :
    RecyclerView.Adapter<MyReceiptsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.my_receipts_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            // Locale.US keeps digits and month abbreviations in English whatever the app language,
            // and rent_date must match this pattern or parse fails.
            val createdFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val dateParsed = createdFormat.parse(data[position].rent_date)

            val displayFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            val formattedDate = displayFormat.format(dateParsed)

            titleTV.text = data[position].title
            dateTV.text = formattedDate
            // In Arabic the currency symbol comes before the amount; in any other language the
            // amount is followed by " KWD".
            if (SharedPreferenceHelper.getSavedValue(this@MyReceiptsAdapter.context, Constant.APP_LANG) == Constant.LOCALE_AR) {
                paymentTV.text = " د.ك" + data[position].amount
            } else {
                paymentTV.text = "${data[position].amount} KWD"
            }
            // The listener captures position at bind time and uses the id of the rent at that
            // position.
            viewBtn.setOnClickListener { view ->
                val webpage =
                    Uri.parse("https://receipts.example/api/v1/lang=ar/print_rent_payment/" + data[position].id)
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                this@MyReceiptsAdapter.context.startActivity(intent)
            }
        }
    }

    inner class CustomHolder(view: View) : RecyclerView.ViewHolder(view)
}
