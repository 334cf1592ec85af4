/*
 * Binds rent rows on the pay screen and starts a browser payment for a single rent. Each row shows
 * its 1-based index, due date and amount. A rent with last_discount gets a red, struck-through
 * amount with the discount beside it, while other rows get those styles reset. Only position 0 can
 * pay: other rows dim the pay button and show a message asking the user to pay earlier rents
 * first.
 */
package com.lorvatro.suadalhomaizi.ui.pay_rent

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.utils.Util

class PayRentAdapter(val context: Activity, val data: List<MyContractsResponse.Rent>, val presenter: PayRentPresenter) : RecyclerView.Adapter<PayRentAdapter.CustomHolder>() {


    override fun getItemCount(): Int {
        return data.size
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.pay_rent_list_item, viewGroup, false)
        return CustomHolder(view)
    }


    /**
     * Both branches of each check set every style, because a recycled row still carries whatever
     * the previous rent set.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view = holder.itemView
        val item = data[position]
        view.findViewById<TextView>(R.id.indexTV).text = (position + 1).toString()
        view.findViewById<TextView>(R.id.dueDateTV).text = item.rent_date
        view.findViewById<TextView>(R.id.rentValueTV).text = item.amount!!.toString()

        if(item.last_discount != null){
            Log.e("last_discount: " , "$position - " + item.last_discount)
            view.findViewById<TextView>(R.id.rentValueTV).setPaintFlags(view.findViewById<TextView>(R.id.rentValueTV).getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            view.findViewById<TextView>(R.id.rentValueTV).setTextColor(Color.RED)
            view.findViewById<TextView>(R.id.newRentValueTV).text = " - " + item.last_discount.discount_rent + " KWD"
        } else {
            // A recycled row may still show an earlier rent's discount; the discount label keeps
            // the layout's own colour.
            view.findViewById<TextView>(R.id.rentValueTV).setPaintFlags(view.findViewById<TextView>(R.id.rentValueTV).getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
            // The amount takes the discount label's colour list, which this adapter never changes,
            // restoring the non-red colour.
            view.findViewById<TextView>(R.id.rentValueTV).setTextColor(view.findViewById<TextView>(R.id.newRentValueTV).textColors)
            view.findViewById<TextView>(R.id.newRentValueTV).text = ""
        }

        if (position != 0)
            // Rows other than the first are drawn at 60% opacity to mark them as not yet payable.
            view.findViewById<Button>(R.id.payBtn).setAlpha(.6f);
        else
            view.findViewById<Button>(R.id.payBtn).setAlpha(1f);

        view.findViewById<Button>(R.id.payBtn).setOnClickListener {
            // position is the bound position captured when the listener was set, and it decides
            // between the message and the payment.
            if (position != 0)
                Util.showMsgDialog(context, context.resources.getString(R.string.pay_previous_rents))
            else {
                Log.e("Rent ID:", data[position].id.toString())

                // The rent's id is placed in the payment address, which opens in whatever app
                // handles ACTION_VIEW.
                var browserIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://rentals.example/api/v1/lang=ar/pay_rent/${data[position].id}"));
                context.startActivity(browserIntent);
            }
        }
    }

    /**
     * The holder keeps only itemView, and onBindViewHolder looks up the child views on each bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
