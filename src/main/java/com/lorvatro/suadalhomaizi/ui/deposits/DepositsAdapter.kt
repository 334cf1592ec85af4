/*
 * Binds each deposit record to a row inflated from the deposit list item layout. The row count is
 * the size of the list given at construction. Each bind joins the contract's unit numbers and
 * property names into text, then copies type, serial number, amount, date and status into the row.
 */
package com.lorvatro.suadalhomaizi.ui.deposits

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.DepositsResponse
import kotlinx.android.synthetic.main.deposits_list_item.view.*

class DepositsAdapter(val context: Activity, val data: List<DepositsResponse.Data>) :
    RecyclerView.Adapter<DepositsAdapter.CustomHolder>() {


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(R.layout.deposits_list_item, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        // Comma-separated unit numbers and property names of the contract
        var unit = ""
        var property = ""
        // Adds a comma after every unit but the last, and each entry gets a leading space. Two
        // units numbered 101 and 102 give " 101, 102". No units leaves both strings empty.
        for (i in 0 until data[position].contract.units.size) {

            if (i != data[position].contract.units.size - 1) {
                unit += " ${data[position].contract.units[i].number},"
                property += " ${data[position].contract.units[i].property?.name},"
            } else {
                unit += " ${data[position].contract.units[i].number}"
                property += " ${data[position].contract.units[i].property?.name}"
            }


        }

        holder.itemView.apply {
            apartmentNoTV.text = unit
            propertyTV.text = property
            typeTV.text = data[position].type_text_tenant.toString()
            serialNoTV.text = data[position].serial_number.toString()
            amountTV.text = data[position].amount.toString()
            depositDateTV.text = data[position].created_at.toString()
            // A missing last_history passes null, which a TextView shows as empty.
            statusTV.text = data[position].last_history?.to_text
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
