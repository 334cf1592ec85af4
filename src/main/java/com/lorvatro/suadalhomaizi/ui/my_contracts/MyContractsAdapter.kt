/*
 * Binds each contract in the list to a row showing its serial number, dates, units, properties,
 * status and property image, with a pay button that opens PayRentActivity for that contract.
 * onBindViewHolder reads every value from the data list by position. The holder class adds
 * nothing, so views are reached through itemView. Statuses 1 and 0 set the pay button's visibility
 * and a colored status icon, and the side the icon sits on follows the saved app language.
 */
package com.lorvatro.suadalhomaizi.ui.my_contracts

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.ui.pay_rent.PayRentActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import kotlinx.android.synthetic.main.my_contracts_list_item.view.*

class MyContractsAdapter(
    val context: Activity,
    val data: List<MyContractsResponse.Data>,
    val presenter: MyContractsPresenter
) : RecyclerView.Adapter<MyContractsAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the item's layout parameters take effect.
        val v = LayoutInflater.from(context).inflate(R.layout.my_contracts_list_item, viewGroup, false)
        return CustomHolder(v)
    }


    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {

            // The label is the localized contract string followed by ": " and the serial number;
            // the dates line joins start and end with " : ".
            contractTV.text = context.resources.getString(R.string.contract) + ": ${data[position].serial_number}"
            startEndDate.text = data[position].start_date + " : " + data[position].end_date
            var number = ""
            var property = ""
            // Joins the unit numbers and property names with " -". For example, units 101 and 102
            // give " 101 - 102". Both labels are set only on the last index, and stay empty when
            // there are no units.
            apartmentTV.text = ""
            propertyTV.text = ""
            for (i in 0 until data[position].units.size) {
                number += " " + data[position].units[i].number
                property += " " + data[position].units[i].property?.name
                if (i == data[position].units.lastIndex) {
                    apartmentTV.text = context.resources.getString(R.string.units) + " " + number
                    propertyTV.text = context.resources.getString(R.string.properties) + ": " + property
                } else {
                    number += " -"
                    property += " -"
                }
            }
            if (data[position].status == 1) {
                payBtn.visibility = View.GONE
                // For Arabic the circle is passed in the left slot of
                // setCompoundDrawablesWithIntrinsicBounds, and for any other language in the right
                // slot.
                if (SharedPreferenceHelper.getSavedValue(context, Constant.APP_LANG) == Constant.LOCALE_AR) {
                    statusBtn.setCompoundDrawablesWithIntrinsicBounds(
                        context.resources.getDrawable(
                            R.drawable.ic_circle_red
                        ), null, null, null
                    )
                } else {
                    statusBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        context.resources.getDrawable(
                            R.drawable.ic_circle_red
                        ), null
                    )
                }
                statusBtn.setTextColor(context.resources.getColor(R.color.red))
            } else
                if (data[position].status == 0) {
                    payBtn.visibility = View.VISIBLE
                    if (SharedPreferenceHelper.getSavedValue(context, Constant.APP_LANG) == Constant.LOCALE_AR) {
                        statusBtn.setCompoundDrawablesWithIntrinsicBounds(
                            context.resources.getDrawable(
                                R.drawable.ic_circle_green
                            ), null, null, null
                        )
                    } else {
                        statusBtn.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            context.resources.getDrawable(R.drawable.ic_circle_green), null
                        )
                    }
                    statusBtn.setTextColor(context.resources.getColor(R.color.green))
                }
            statusBtn.text = data[position].status_text
            // The placeholder drawable is always loaded first, with center crop and then 16-pixel
            // rounded corners. When the property has an image, a second request into the same
            // ImageView replaces it, since Glide cancels the earlier request for that target.
            Glide.with(this@MyContractsAdapter.context)
                .load(context.resources.getDrawable(R.drawable.temp))
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(16)
                    )
                )
                .into(img)
            // The image URL is the fixed media base followed by the property's image path, and
            // FIT_XY is set only in this branch.
            if (data[position].property?.image != null) {
                Glide.with(this@MyContractsAdapter.context)
                    .load("https://media.example/" + data[position].property?.image!!)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(16)
                        )
                    )
                    .into(img)
                img.scaleType = ImageView.ScaleType.FIT_XY
            }

            // The listener captures the position from bind time and requires a non-null contract
            // id, because !! throws otherwise. PayRentActivity receives that id as the
            // "contractId" extra.
            payBtn.setOnClickListener {
                val intent = Intent(context,PayRentActivity::class.java)
                intent.putExtra("contractId",data[position].id!!)
                context.startActivity(intent)
            }

        }


    }

    // Holds no fields, since each row's views are read from itemView through synthetic view
    // access.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

}
