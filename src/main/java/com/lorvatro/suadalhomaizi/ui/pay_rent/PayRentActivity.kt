/*
 * Shows a contract's rents and lets the user pay the next one, or several in advance, through a
 * browser. On every resume it asks the presenter to fetch the contract's rents. The presenter then
 * calls back dataFetchSuccess, which replaces paymentList, rebuilds the spinner with counts 1..n
 * and lists only the first rent. Choosing a spinner entry sums the first position+1 rents into
 * selectedPaymentCount and selectedPaymentPrice, which the pay button puts in the advance-payment
 * address. The launching intent must carry the contract id under "contractId".
 */
package com.lorvatro.suadalhomaizi.ui.pay_rent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.models.PayRentResponse
import com.lorvatro.suadalhomaizi.ui.my_receipts.MyReceiptsActivity
import com.lorvatro.suadalhomaizi.utils.RecyclerViewItemDecoration
import com.lorvatro.suadalhomaizi.utils.Util

import java.text.SimpleDateFormat

class PayRentActivity : BaseActivity<PayRentPresenter>(), PayRentView {

    override fun instantiatePresenter(): PayRentPresenter = PayRentPresenter(this)
    /**
     * Read from the launching intent in onCreate; used both to fetch rents and to open receipts.
     */
    private var contractId: Long = 0
    /**
     * Set by updateAdvancedData to position+1 and read only by the pay button.
     */
    var selectedPaymentCount = 0
    /**
     * Sum of the selected rents' amounts, set by updateAdvancedData and read only by the pay
     * button.
     */
    var selectedPaymentPrice = 0
    /**
     * Rents from the latest successful fetch, in server order; spinner positions index straight
     * into this list.
     */
    val paymentList: MutableList<MyContractsResponse.Rent> = mutableListOf()

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the presenter's subscription stops any pending result from being delivered to
        // this destroyed activity.
        presenter.onViewDestroyed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Util.changeLang(this)

        setContentView(R.layout.activity_pay_rent)

        val titleTV: TextView = findViewById(R.id.titleTV)
        titleTV.text = resources.getText(R.string.pay_rent)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { finish() }

        // The `!!` throws if the intent has no extras at all, while a missing key alone gives 0.
        contractId = intent.extras!!.getLong("contractId", 0)

        findViewById<Button>(R.id.myReceiptsBtn).setOnClickListener {
            val myReceiptsIntent: Intent = Intent(this, MyReceiptsActivity::class.java)
            myReceiptsIntent.putExtra("contractId", contractId)
            startActivity(myReceiptsIntent)
        }
        var advancedPaymentLayout = findViewById<LinearLayout>(R.id.advancedPaymentLayout)
        // The advance section stays hidden until payInAdvanceBtn is tapped, and that button then
        // hides itself, so the reveal happens once.
        advancedPaymentLayout.visibility = View.GONE

        findViewById<Button>(R.id.payInAdvanceBtn).setOnClickListener {
            advancedPaymentLayout = findViewById<LinearLayout>(R.id.advancedPaymentLayout)
            advancedPaymentLayout.visibility = View.VISIBLE

            val payInAdvanceBtn = findViewById<Button>(R.id.payInAdvanceBtn)
            payInAdvanceBtn.visibility = View.GONE

        }

        findViewById<Button>(R.id.payBtn).setOnClickListener {

            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://rentals.example/api/v1/lang=ar/pay_advance/$selectedPaymentPrice?quantity=$selectedPaymentCount"))

            // The activity is finished before the browser opens, so going back from the browser
            // does not return to this screen.
            finish()
            startActivity(browserIntent)
        }

        val spinner = findViewById<Spinner>(R.id.spinner)
        // findViewById returns null when the layout has no view with this id, so the listener is
        // only attached if the spinner exists.
        if (spinner != null) {
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position p covers the first p+1 rents, so the spinner entry labelled 3
                    // (position 2) selects three rents.
                    updateAdvancedData(position);
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // Do nothing, just another required interface callback
                }
            }
        }

    }

    /**
     * Walks rents 0..position, adding each amount to the total and building labels of 1-based
     * indexes and reformatted dates. For example, position 1 with amounts 100 and 120 gives str "
     * 1 , 2", a total of 220 and a count of 2.
     */
    private fun updateAdvancedData(position: Int) {

        System.out.print(position)

        var totalPayment = 0;
        var str = "";
        var dateStr = "";


        // A negative position skips the loop, leaving empty labels, a total of 0 and, through
        // position + 1, a count of 0 for position -1.
        if (position >= 0) {
            for (i in 0..position) {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                val outputFormat = SimpleDateFormat("ddMMMyyyy")


                // The spinner is built from paymentList's size, so i stays in bounds. parse throws
                // if rent_date does not match yyyy-MM-dd.
                val date = inputFormat.parse(paymentList[i].rent_date)
                val formattedDate:String = outputFormat.format(date)

                // Only the last entry omits the trailing separator, so the labels read " 1 , 2"
                // and " d1 - d2".
                if(i != position){
                    str = str + " " + (i + 1) + " ,"
                    dateStr = dateStr + " " + formattedDate + " -"
                }else{
                    str = str + " " + (i + 1)
                    dateStr = dateStr + " " + formattedDate
                }

                // The `!!` throws if any selected rent has a null amount.
                totalPayment += paymentList[i].amount!!;

            }
        }
        findViewById<TextView>(R.id.confirmPaymentTV).text = resources.getString(R.string.confirm_payment) + " (" + str + ")";
        findViewById<TextView>(R.id.datesTV).text = dateStr
        findViewById<TextView>(R.id.totalPaymentTV).text = resources.getString(R.string.total_payment) + " " + totalPayment + " KWD"
        selectedPaymentCount = position + 1
        selectedPaymentPrice = totalPayment;
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the list after the user returns, for example from the
        // receipts screen.
        presenter.getPayRentsService(contractId)
    }

    override fun showProgressbar() {
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.GONE
    }

    override fun dataFetchFailed() {
        val noResultFoundTV: TextView = findViewById(R.id.noResultFoundTV)
        noResultFoundTV.visibility = View.VISIBLE
    }

    override fun dataFetchSuccess(data: PayRentResponse.Data) {
        // Rents are fetched again on every resume, so drop the previous ones
        paymentList.clear()
        // The `!!` throws when the response carries no rents list.
        paymentList.addAll(data.rents!!)

        // The spinner is rebuilt after the list is replaced, so its entries always match the
        // current number of rents.
        fillSpinnerData();

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))


        var list: MutableList<MyContractsResponse.Rent> = ArrayList();
        // Only the first rent goes to the adapter, so the single row is at position 0, the only
        // position the adapter lets the user pay.
        list.add(data.rents[0]); // Show only first rent in the list

        val adapter = PayRentAdapter(this, list, presenter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Fills the spinner with counts 1..paymentList.size, so 3 rents give [1, 2, 3], and entry k
     * sits at position k-1.
     */
    fun fillSpinnerData() {

        var list: MutableList<Int> = ArrayList();
        for (i in 0 until paymentList.size) {
            list.add(i + 1);
        }


        val adapter = ArrayAdapter<Int>(this, android.R.layout.simple_spinner_dropdown_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findViewById<Spinner>(R.id.spinner).adapter = adapter;
    }
}
