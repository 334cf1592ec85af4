/*
 * Shows each unit accessory as one row whose icon text is the accessory's icon code point, drawn
 * with one of three icon typefaces held on MyApplication. RecyclerView asks getItemCount for the
 * row count, inflates one accessory layout per holder and binds each row by its position in the
 * data list.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.MyApplication
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.UnitDetailsResponse

class UnitAccessoriesAdapter(val context: Activity, val data: List<UnitDetailsResponse.Accessory>) :
    RecyclerView.Adapter<UnitAccessoriesAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.unit_accessory_list_item, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val item = holder.itemView
        val accessory = data[position]
        item.findViewById<TextView>(R.id.iconTV).text = accessory.icon_unicode!!
        // icon_file picks the typeface: "far" regular, "fas" solid, "fab" brand. Any other value,
        // or null, leaves iconTV with whatever typeface it already had, which on a recycled holder
        // is the one set for an earlier row.
        when(accessory.icon_file){
            "far" -> {
                item.findViewById<TextView>(R.id.iconTV).typeface = MyApplication.typeface_regular
            }
            "fas" -> {
                item.findViewById<TextView>(R.id.iconTV).typeface = MyApplication.typeface_solid
            }
            "fab" -> {
                item.findViewById<TextView>(R.id.iconTV).typeface = MyApplication.typeface_brand
            }
        }
    }

    /**
     * The holder keeps no view references, so every bind looks iconTV up again through itemView.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
