/*
 * Shows each company property as a rounded image with its name and lets the user select one. A tap
 * toggles the selection, redraws every row so only the selected one carries the orange border, and
 * posts a PropertyEventBus on the default EventBus with the selected id and the tapped property's
 * name.
 */
package com.lorvatro.suadalhomaizi.ui.dashboard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.utils.PropertyEventBus
import kotlinx.android.synthetic.main.dashboard_units_list_item.view.*
import org.greenrobot.eventbus.EventBus

class DashboardPropertiesAdapter(val context: Activity, val data: List<CompanyPropertiesResponse.Data>): RecyclerView.Adapter<DashboardPropertiesAdapter.CustomHolder>(){

    /**
     * Set and cleared together with selectedProperty: position drives the border, and id drives
     * the toggle and the event.
     */
    var selectedPosition: Int? = null
    var selectedProperty: Long?= null

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dashboard_units_list_item, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        val data= data[position]
        holder.itemView.nameTV.text = data.name
        // The placeholder is loaded first, so a recycled row never keeps another property's photo
        // when this one has none.
        Glide.with(context)
            .load(context.resources.getDrawable(R.drawable.temp))
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(24)
                )
            )
            .into(holder.itemView.img)

        if(data.photo != null){
            // photo.url is a relative path appended to the base URL.
            Glide.with(context)
                .load("https://properties.example/"+ data.photo.url)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(24)
                    )
                )
                .into(holder.itemView.img)
            holder.itemView.img.scaleType = ImageView.ScaleType.FIT_XY
        }

        // Every row not at selectedPosition gets its background cleared, because a recycled view
        // may still carry the border.
        if(selectedPosition != null){
            if(selectedPosition == null || selectedPosition!! != position){
                holder.itemView.containerView.background = null
            }else{
                holder.itemView.containerView.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.border_orange
                )            }
        }
        else{
            holder.itemView.containerView.background = null
        }

        holder.itemView.img.setOnClickListener {

            // Tapping the already selected property clears the selection
            val id = this@DashboardPropertiesAdapter.data[position].id!!
            // Example: with nothing selected, tapping id 5 at position 2 selects it. Tapping it
            // again sets both fields to null, and the event is posted with a null id.
            if(selectedProperty == null || id != selectedProperty){
                selectedPosition = position
                selectedProperty = this@DashboardPropertiesAdapter.data[position].id!!
            }
            else{
                selectedProperty = null
                selectedPosition = null
            }
            // Redraws every row so the previously selected row loses its border.
            notifyDataSetChanged()
            EventBus.getDefault().post(PropertyEventBus(selectedProperty, this@DashboardPropertiesAdapter.data[position].name!!))
        }

    }

    /**
     * Has no fields; binding reaches the child views through the synthetic accessors on itemView.
     */
    inner class CustomHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
