/*
 * Binds each property to a row with its name, an image and a button that opens the units screen
 * for that property. Every bind first loads a bundled placeholder into the image. When the
 * property has a photo, it then starts a second request for the remote photo into the same view.
 * The button starts another activity and passes the property id as an extra.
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
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse

import kotlinx.android.synthetic.main.company_properties_list_item.view.*

class CompanyPropertiesAdapter(val context: Activity, val data: List<CompanyPropertiesResponse.Data>) :
    RecyclerView.Adapter<CompanyPropertiesAdapter.CustomHolder>() {

    // Keeps no view references; rows look up their views through the synthetic accessors on
    // itemView.
    inner class CustomHolder(v: View) : RecyclerView.ViewHolder(v) {}

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.company_properties_list_item, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, index: Int) {

        holder.itemView.nameTV.text = data[index].name

        // Loaded on every bind so that a recycled row does not keep an earlier property's photo
        // when this one has none.
        Glide.with(context)
            .load(context.resources.getDrawable(R.drawable.temp))
            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(24)))
            .into(holder.itemView.img)

        if (data[index].photo != null) {
            // Glide cancels an earlier request on the same target, so this photo request replaces
            // the placeholder one.
            Glide.with(context)
                .load("https://images.example/" + data[index].photo?.url)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(24)))
                .into(holder.itemView.img)
            holder.itemView.img.scaleType = ImageView.ScaleType.FIT_XY
        }

        holder.itemView.viewUnitsBtn.setOnClickListener(){
            // The started activity has to read the id under the key propertyId.
            context.startActivity(Intent(context, CompanyPropertyUnitsActivity::class.java).putExtra("propertyId", data[index].id))
        }
    }
}
