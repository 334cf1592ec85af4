/*
 * Shows the app's home menu: onCreate wires each button to open its screen, and onResume refreshes
 * an unread chat badge from a saved value. Two pairs of buttons share a destination. The pay-rent
 * and my-contracts buttons both open MyContractsActivity, and the contact-company and chat-history
 * buttons both open ChatHistoryActivity. The badge is refreshed in onResume rather than onCreate,
 * so it is read again each time the user comes back here from another screen.
 */
package com.lorvatro.suadalhomaizi.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertiesActivity
import com.lorvatro.suadalhomaizi.ui.contact_company.ChatHistoryActivity
import com.lorvatro.suadalhomaizi.ui.deposits.DepositsActivity
import com.lorvatro.suadalhomaizi.ui.evacuation_request.EvacuationRequestActivity
import com.lorvatro.suadalhomaizi.ui.my_contracts.MyContractsActivity
import com.lorvatro.suadalhomaizi.ui.profile.ProfileActivity
import com.lorvatro.suadalhomaizi.ui.request_service.RequestServiceActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // Util.changeLang runs before setContentView, so whatever it sets on this context is
        // already in effect when the layout inflates.
        Util.changeLang(this)
        setContentView(R.layout.activity_home)

        requestServiceBtn.setOnClickListener {
            startActivity(Intent(this,RequestServiceActivity::class.java))
        }

        payRentBtn.setOnClickListener {
            startActivity(Intent(this, MyContractsActivity::class.java))
        }

        evacuationBtn.setOnClickListener {

            startActivity(Intent(this, EvacuationRequestActivity::class.java))

        }

        depositBtn.setOnClickListener {
            startActivity(Intent(this, DepositsActivity::class.java))

        }

        myProfileBtn.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))

        }

        myContractsBtn.setOnClickListener {
            startActivity(Intent(this, MyContractsActivity::class.java))

        }

        companyPropertiesBtn.setOnClickListener {
            startActivity(Intent(this, CompanyPropertiesActivity::class.java))

        }

        contactCompanyBtn.setOnClickListener {
            startActivity(Intent(this, ChatHistoryActivity::class.java))

        }

        chatHistoryBtn.setOnClickListener {
            Log.e("chatHistoryBtn","chatHistoryBtn")
            startActivity(Intent(this, ChatHistoryActivity::class.java))

        }

    }

    override fun onResume() {
        super.onResume()

        // The saved count is a string, and an empty string is handled like "0": both hide the
        // badge. For example, a saved "3" shows the badge with the text 3, while a missing or "0"
        // value keeps it gone.
        val msgCount = SharedPreferenceHelper.getSavedValue(this, Constant.CHAT_COUNT)


        if (msgCount == "") {
            notificationLayout.visibility = View.GONE
        } else if (msgCount != "0") {
            chatCountTV.text = msgCount
            notificationLayout.visibility = View.VISIBLE
        } else {
            notificationLayout.visibility = View.GONE
        }
    }

}
