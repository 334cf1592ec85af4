/*
 * Binds each history entry to a list row: a numbered title, a reformatted creation date, the unit
 * id, the service name and a rounded image. Rows are inflated from history_list_item and filled in
 * onBindViewHolder by position from the list the activity passes in.
 */
package com.lorvatro.suadalhomaizi.ui.history

import android.app.Activity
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
import com.lorvatro.suadalhomaizi.models.HistoryResponse
import kotlinx.android.synthetic.main.history_list_item.view.*
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryAdapter(val context: Activity,
                     val data:List<HistoryResponse.Data>
):RecyclerView.Adapter<HistoryAdapter.CustomHolder>(){
    /**
     * Holds no fields of its own; rows reach their child views through the synthetic view
     * extensions on itemView.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun getItemCount(): Int { return data.size }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):CustomHolder {
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.history_list_item,viewGroup,false))
    }
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply{
            val model:HistoryResponse.Data = data[position]
            // created_at must match the yyyy-MM-dd hh:mm:ss pattern; otherwise parse throws
            // ParseException and binding fails.
            var date  = SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.US).parse(model.created_at)
            // Re-renders the parsed date as weekday, day, short month and year in US English,
            // whatever the app language.
            var format = SimpleDateFormat(  "EEE dd MMM yyyy" ,Locale.US).format(date)
            // The title is the request string plus the zero-based position, so the first row ends
            // in 0.
            titleTV.text = this@HistoryAdapter.context.resources.getString(R.string.request)+" "+position
            dateTV.text = format
            unitIdTV.text =  model.unit_id.toString()
            // A null service or name yields the literal text null, because toString is called on
            // the nullable result.
            serviceNameTV.text = model.service?.name.toString()
            // The placeholder is loaded on every bind, so a recycled row does not keep the
            // previous entry's photo.
            Glide.with(this@HistoryAdapter.context)
                .load(  this@HistoryAdapter.context.resources.getDrawable(R.drawable.temp))
                .apply(RequestOptions().transforms( CenterCrop(), RoundedCorners(16)))
                .into(img)
            // When a photo path exists, it is appended to the fixed backend base address and
            // replaces the placeholder load in the same view.
            if(model.photo!=null)
            {
                Glide.with(this@HistoryAdapter.context)
                    .load("https://backend.example/"+model.photo)
                    .apply(RequestOptions().transforms( CenterCrop(), RoundedCorners(16)))
                    .into(img)
                img.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
    }
}
