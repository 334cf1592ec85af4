/*
 * Shows the fetched evacuation requests as list rows. The activity builds a new adapter over the
 * whole list after each successful fetch. onCreateViewHolder inflates one row layout per holder,
 * and onBindViewHolder fills the apartment, property, date and status labels and wires the file
 * button. Status styling is chosen on every bind from two checks: whether the status is exactly
 * "approved" (green) or anything else (red), and whether the saved app language equals the Arabic
 * locale constant, which decides which side of the button the circle icon sits on.
 */
package com.lorvatro.suadalhomaizi.ui.evacuation_request

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.models.EvacuationRequestsResponse
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper

/**
 * The list is fixed when the adapter is built; a refetch from the activity replaces the whole
 * adapter rather than changing this list.
 */
class EvacuationRequestsAdapter(
    val context: Activity,
    val data: List<EvacuationRequestsResponse.Data>,
    val presenter: EvacuationRequestsPresenter
) :
    RecyclerView.Adapter<EvacuationRequestsAdapter.CustomHolder>() {

    /**
     * An empty list yields zero rows; the activity's no-result label is shown only on fetch
     * failure, not for an empty successful result.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
     * still supplies the layout params.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.evacuation_requests_list_item, viewGroup, false)
        return CustomHolder(itemView)
    }

    /**
     * Holders are recycled, so every branch below sets both the drawable and the text colour, and
     * no row keeps a previous row's status styling.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        // get item view
        val itemView = holder.itemView

        // get current item data
        val currentItem = data[position]

        // set up apartment-no label
        itemView.findViewById<TextView>(R.id.apartmentTV).text =
            context.resources.getString(R.string.apartment_no) + ": " + currentItem.apartment_no

        // set up property-name label
        itemView.findViewById<TextView>(R.id.propertyTV).text =
            context.resources.getString(R.string.property) + ": " + currentItem.property_name

        // set up date label
        itemView.findViewById<TextView>(R.id.dateTV).text =  currentItem.date.toString()

        // set up status-btn
        if(currentItem.status=="approved") {
            // This setter uses absolute left, top, right and bottom slots, so with the Arabic
            // locale the icon goes on the left and otherwise on the right; the placement follows
            // this check, not the layout direction.
            if (SharedPreferenceHelper.getSavedValue(context, Constant.APP_LANG).equals(Constant.LOCALE_AR)) {
                val startCompoundDrawable = context.resources.getDrawable(R.drawable.ic_circle_green)
                // set up the drawable on the button
                itemView.findViewById<Button>(R.id.statusBtn)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        startCompoundDrawable,
                        null,
                        null,
                        null
                    )
            } else {
                val lastCompoundDrawable = context.resources.getDrawable(R.drawable.ic_circle_green)
                // set up the drawable on the button
                itemView.findViewById<Button>(R.id.statusBtn)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        lastCompoundDrawable,
                        null
                    )
            }

            // set up color
            itemView.findViewById<Button>(R.id.statusBtn).setTextColor(context.resources.getColor(R.color.green))

        } else {
            // Any status that is not exactly "approved", including null, different casing or
            // pending values, ends up here and is styled red.
            if (SharedPreferenceHelper.getSavedValue(context, Constant.APP_LANG).equals(Constant.LOCALE_AR)) {
                val startCompoundDrawable = context.resources.getDrawable(R.drawable.ic_circle_red)
                // set up the drawable on the button
                itemView.findViewById<Button>(R.id.statusBtn)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        startCompoundDrawable,
                        null,
                        null,
                        null
                    )
            } else {
                val lastCompoundDrawable = context.resources.getDrawable(R.drawable.ic_circle_red)
                // set up the drawable on the button
                itemView.findViewById<Button>(R.id.statusBtn)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        lastCompoundDrawable,
                        null
                    )
            }
            // set up color
            itemView.findViewById<Button>(R.id.statusBtn).setTextColor(context.resources.getColor(R.color.red))
        }

        // set up status-btn-text
        itemView.findViewById<Button>(R.id.statusBtn).text = currentItem.status_text

        // open the attached file
        itemView.findViewById<Button>(R.id.showFileBtn).setOnClickListener {
            // The click reads the position captured at bind time; a null file path shows a short
            // toast instead of opening anything.
            if(data[position].file!=null) {
                // The stored file value is treated as a relative path and appended to the fixed
                // base URL, e.g. "docs/a.pdf" becomes the base followed by "docs/a.pdf".
                val url = "https://backend.example/" + data[position].file
                Log.e("url: ", url)
                // ACTION_VIEW with an http URI lets the system choose a handler, usually a
                // browser.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(browserIntent)
            } else Toast.makeText(context, context.resources.getString(R.string.no_file), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks each child view up again on
     * every bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
