/*
 * Binds each property unit to a card showing its title, rent, furnishing text, area, status and
 * floor count, with a cropped, rounded image. Tapping a card's details button opens
 * CompanyPropertyUnitDetailsActivity with that unit's id under the "unitId" extra, which the
 * details screen reads back in onCreate.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties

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
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper

import kotlinx.android.synthetic.main.company_property_units_list_item.view.*

class CompanyPropertyUnitsAdapter(
    val context: Activity,
    val data: List<CompanyPropertyUnitsResponse.Data>
) : RecyclerView.Adapter<CompanyPropertyUnitsAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(R.layout.company_property_units_list_item, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            val item = data[position]
            titleTV.text = item.title

            // Same language rule as on the details screen: the Arabic locale prefixes its currency
            // label, and any other language appends " KWD" to default_rent.
            if(SharedPreferenceHelper.getSavedValue(context,Constant.APP_LANG) == Constant.LOCALE_AR) {
                priceTV.text = ( " د.ك" + item.default_rent)
            }else {
                priceTV.text = ( item.default_rent + " KWD")
            }

            furnishedTV.text= item.furnished_text
            areaTV.text = item.meter_space.toString()

            // Status 1 shows R.string.basy, and every other value, including 0, shows
            // R.string._empty.
            if(item.status!! == 1)
                statusTV.text = context.resources.getString(R.string.basy)
            else
                statusTV.text = context.resources.getString(R.string._empty)

            floorsTV.text = item.property.number_of_floors!!.toString()

            // The bundled temp drawable is loaded first with the same crop and rounded corners. A
            // row without an image keeps it, and a row with one shows it until the remote load
            // below takes over, because a second Glide load into the same view replaces the first
            // request.
            Glide
                .with(context)
                .load(context.resources.getDrawable(R.drawable.temp))
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(16))
                )
                .into(img)

            if(item.image != null) {
                Glide
                    .with(context)
                    .load(
                        "https://media.example/${item.image}"
                    )
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(16))
                    )
                    .into(img)
                img.scaleType = ImageView.ScaleType.FIT_XY

            }

            // position is captured when the row is bound, so the click sends the id of the unit
            // this row was last bound to.
            detailsBtn.setOnClickListener{
                val intent = Intent(context, CompanyPropertyUnitDetailsActivity::class.java)
                // This key must match the "unitId" lookup in
                // CompanyPropertyUnitDetailsActivity.onCreate.
                intent.putExtra("unitId", data[position].id)
                context.startActivity(intent)
            }
        }
    }

    // Plain holder with no fields of its own; onBindViewHolder reaches the row's views through the
    // synthetic properties on itemView.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
