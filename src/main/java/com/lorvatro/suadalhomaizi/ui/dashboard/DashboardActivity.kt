/*
 * Shows a monthly rent analysis for a property as a pie chart and figures. In onCreate it shows
 * the current month, then asks the presenter for the property list and for an analysis. The
 * property id comes from PropertyEventBus posts received on the default EventBus. The month comes
 * from the date picker. Each selection hides the content and calls analysisService again with the
 * current propertyId and date. analysisSuccess stores the result, resets colors and draws the
 * chart. The presenter later reports back through propertiesFetchSuccess and analysisSuccess.
 */
package com.lorvatro.suadalhomaizi.ui.dashboard

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.AnalysisResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.ui.profile.ProfileActivity
import com.lorvatro.suadalhomaizi.utils.PropertyEventBus
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.Util
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DashboardActivity : BaseActivity<DashboardPresenter>(), DashboardView {
    override fun instantiatePresenter(): DashboardPresenter = DashboardPresenter(this)
    override fun dataFetchFailed() {
    }

    /**
     * Display formatter ("MMMM-yyyy" in the app locale), set in onCreate before the picker can use
     * it.
     */
    var formatter: SimpleDateFormat? = null
    /**
     * Month in "yyyy-MM" form for the API; it stays null until a month is picked, so earlier
     * requests send null.
     */
    var date: String? = null
    var propertyId: Long? = null
    var data: AnalysisResponse.Data? = null
    /**
     * Filled by drawChart in step with the pie entries, one color per slice.
     */
    var colors: MutableList<Int> = mutableListOf()
    private fun showDatePicker() {
        // Show date picker; only the chosen month and year are used
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // The lambda's year parameter shadows the outer year, and the dialog opens on today's
        // date.
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, _ ->
            val formatter = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
            // monthOfYear is zero-based: a picked third month gives 2, which becomes "3". Parsing
            // with "MM" accepts the single digit, and format then pads it to "03".
            val dateInApiFormat: Date? = formatter.parse("$year-${monthOfYear + 1}")
            date = formatter.format(dateInApiFormat)
            // this.formatter is needed here because the local formatter above shadows the field;
            // the result is the month name and year.
            val displayDate: String? = this.formatter?.format(dateInApiFormat)
            dateLayout.visibility = View.VISIBLE
            dateTV.text = displayDate
            dateSpinner.text = displayDate
            // Hidden until analysisSuccess makes the content visible again.
            contentLayout.visibility = View.GONE
            presenter.analysisService(propertyId, date)
        }, year, month, day).show()
    }

    override fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>) {
        val layoutManager =
            LinearLayoutManager(this).apply { orientation = RecyclerView.HORIZONTAL }
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                15,
                RecyclerViewItemDecoration.HORIZONTAL
            )
        )
        val adapter = DashboardPropertiesAdapter(this, data)
        recyclerView.adapter = adapter
    }

    /**
     * The content layout is shown before drawing, and the title fields get ": " appended.
     */
    override fun analysisSuccess(data: AnalysisResponse.Data) {
        contentLayout.visibility = View.VISIBLE
        this.data = data
        // Reset before drawChart, which only appends; without this, colors from earlier analyses
        // would stay ahead of the new slices.
        colors = mutableListOf()
        drawChart()
        analysisLayout.visibility = View.VISIBLE
        collectedTV.text = "${data.total_collection?.value} ${resources.getString(R.string.kwd)}"
        collectedTitleTV.text = "${data.total_collection?.title}: "
        unCollectedTV.text = "${data.total_un_collection?.value} ${resources.getString(R.string.kwd)}"
        unCollectedTitleTV.text = "${data.total_un_collection?.title}: "
        rentTV.text = "${data.total_rent?.value} ${resources.getString(R.string.kwd)}"
        rentTitleTV.text = "${data.total_rent?.title}: "
        expenseTV.text = "${data.total_expenses?.value} ${resources.getString(R.string.kwd)}"
        expenseTitleTV.text = "${data.total_expenses?.title}: "
        // Occupancy is shown with a percent sign instead of the currency string.
        ratioTV.text = "${data.occupancy_ratio?.value} %"
        ratioTitleTV.text = "${data.occupancy_ratio?.title}: "
    }

    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PropertySelected(propertyEventBus: PropertyEventBus) {
        Log.e("PropertyEventBus", "${propertyEventBus.id} - ${propertyEventBus.name}")
        propertyId = propertyEventBus.id
        // The name is shown only while an id is selected.
        propertyNameTV.visibility = if (propertyId != null) View.VISIBLE else View.GONE
        propertyNameTV.text = propertyEventBus.name
        contentLayout.visibility = View.GONE
        // Sends the last picked month, or null if none was picked.
        presenter.analysisService(propertyId, date)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        setContentView(R.layout.activity_dashboard)
        contentLayout.visibility = View.GONE
        analysisLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        propertyNameTV.visibility = View.GONE
        // The first locale of the current configuration sets the language of the month names.
        val appLocale = ConfigurationCompat.getLocales(resources.configuration).get(0)
        formatter = SimpleDateFormat("MMMM-yyyy", appLocale)
        val currentDate: String? = formatter?.format(Date())
        dateLayout.visibility = View.VISIBLE
        dateTV.text = currentDate
        dateSpinner.text = currentDate
        presenter.propertiesService()
        // On first launch both propertyId and date are still null.
        presenter.analysisService(propertyId, date)
        dateSpinner.setOnClickListener {
            showDatePicker()
        }
        profileBtn.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))
        }
        // Registered last, after the views and presenter are set up; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    private fun drawChart() {
        val entries = ArrayList<PieEntry>()
        // Values are compared as strings with "0". When both totals are zero, the chart is cleared
        // and no slices or colors are added.
        if (data?.total_collection?.value!! == "0" && data?.total_un_collection?.value == "0") {
            pieChart.setData(null)
            pieChart.refreshDrawableState()
            return
        }
        // Each nonzero total adds one entry and its color in the same order, so colors line up
        // with slices: green for collected, red for uncollected. For example, "300" and "100" give
        // two slices shown as 75% and 25% once percent values are on.
        if (data?.total_collection?.value!! != "0") {
            entries.add(
                PieEntry(
                    data?.total_collection?.value!!.toFloat(),
                    "%",
                    ""
                )
            )
            colors.add(ContextCompat.getColor(this, R.color.chart_green))
        }
        if (data?.total_un_collection?.value != "0") {
            entries.add(
                PieEntry(
                    data?.total_un_collection?.value!!.toFloat(),
                    "%",
                    ""
                )
            )
            colors.add(ContextCompat.getColor(this, R.color.chart_red))
        }
        val dataSet = PieDataSet(entries, getString(R.string.rents_chart))
        dataSet.colors = colors
        val pieData = PieData(dataSet)
        pieData.setValueFormatter(PercentFormatter())
        val desc = Description()
        // The chart converts the raw totals into shares of their sum, and PercentFormatter adds
        // the sign.
        pieChart.setUsePercentValues(true)
        pieChart.setData(pieData)

        // An empty description text keeps the chart corner blank.
        desc.text = ""
        desc.setPosition(0f, 0f)
        pieChart.description = desc

        pieChart.setDrawHoleEnabled(true)
        pieChart.setTransparentCircleRadius(0f)
        pieChart.setHoleRadius(50f)

        val l = pieChart.legend
        // The legend is off, so the center text is the chart's only label.
        l.isEnabled = false
        pieChart.setCenterText(resources.getString(R.string.rents))

        pieData.setValueTextSize(20f)
        pieData.setValueTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        pieChart.setEntryLabelColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }
}
