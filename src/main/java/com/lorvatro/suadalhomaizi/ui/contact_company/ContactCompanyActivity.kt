/*
 * Shows the company's contact details and a form for sending a titled message, with
 * ContactCompanyPresenter doing the requests and validation. onCreate hides the details container,
 * asks the presenter for contact info and wires the buttons. contactInfoSuccess later fills in the
 * address, phone and fax and stores the four social links that the link buttons open. Send passes
 * the title, the message and the "id" extra to checkUserDataValidation, whose outcome comes back
 * through the error, success and failure callbacks.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.ChatHistoryResponse
import com.lorvatro.suadalhomaizi.models.ChatResponse
import com.lorvatro.suadalhomaizi.models.ContactInfoResponse
import com.lorvatro.suadalhomaizi.utils.Util

import kotlinx.android.synthetic.main.activity_contact_company.*

class ContactCompanyActivity : BaseActivity<ContactCompanyPresenter>(),ContactCompanyView {
    override fun instantiatePresenter(): ContactCompanyPresenter {
        return ContactCompanyPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }



    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    // Validation failures are shown as an inline error on the matching field.
    override fun meessageEmpty(msg:String) {
        messageET.error = msg
    }

    override fun titleEmpty(msg:String) {
        titleET.error = msg
    }

    override fun contactUsSuccess() {
        finish()
    }

    // Re-enables the send button that the click handler disabled, so the user can try again.
    override fun contactUsFailed() {
        sendBtn.isEnabled = true
    }
    override fun chatHistoryFetchFailed() {
        TODO("not implemented")
    }

    override fun chatFetchFailed() {
        TODO("not implemented")
    }

    override fun chatFetchSuccess(data: ChatResponse.Data) {
        TODO("not implemented")
    }

    override fun chatHistoryFetchSuccess(data: List<ChatHistoryResponse.Data>) {
    }

    override fun contactInfoSuccess(data: ContactInfoResponse.Data) {
        containerLayout.visibility = View.VISIBLE
            locationTV.text = data.address
            phoneNumberTV.text = data.phone
            faxNumberTV.text = data.fax
        // The links are kept in fields because the button listeners set up in onCreate read them
        // at click time, after this callback has run.
        facebook = data.facebook
        twitter = data.twitter
        instagram = data.instagram
        google = data.google
    }

    // These stay null until contactInfoSuccess assigns them.
    var facebook:String? = null
    var twitter:String? = null
    var instagram:String? = null
    var google:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        setContentView(R.layout.activity_contact_company)
        // Kept hidden until contactInfoSuccess fills the labels, so empty fields are not shown
        // while loading.
        containerLayout.visibility = View.GONE


        presenter.contactInfoService()
        titleTV.text = resources.getText(R.string.contact_company)

        backBtn.setOnClickListener {
            finish()
        }
        faceBtn.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(facebook))
            startActivity(browserIntent)
        }
        twitterBtn.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(twitter))
            startActivity(browserIntent)
        }
        instagramBtn.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(instagram))
            startActivity(browserIntent)
        }
        googleBtn.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(google))
            startActivity(browserIntent)
        }
        sendBtn.setOnClickListener {

            // The id comes from the Intent that started this screen and is read at tap time.
            val id = intent?.extras?.getLong("id")

            // Stays disabled while the request runs. contactUsFailed re-enables it after a
            // validation error or a failed request, and success finishes the screen.
            sendBtn.isEnabled = false
            presenter.checkUserDataValidation(
                    titleET.text.toString(),
                    messageET.text.toString(),
                    id!!
            ) }

    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val touchedView = currentFocus
        // Only UP and MOVE events are checked, so a DOWN event alone never hides the keyboard.
        if (touchedView != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE)) {
            if (touchedView is EditText) {
                val touchedViewClassName = touchedView.javaClass.name
                var touchOutsideView = false

                // For a view whose class is in android.webkit, touchOutsideView stays false and
                // the keyboard is left up.
                if (!touchedViewClassName.startsWith("android.webkit.")) {
                    val outLocation = IntArray(2)
                    touchedView.getLocationOnScreen(outLocation)

                    val left = outLocation[0]
                    val top = outLocation[1]

                    // Converts the raw screen point into the parent coordinates used by left, top,
                    // right and bottom. For a view at screen x 100 with left 20, a touch at rawX
                    // 50 gives x = 50 + 20 - 100 = -30, which is below left 20, so the touch
                    // counts as outside.
                    val x = ev.rawX + touchedView.left - left
                    val y = ev.rawY + touchedView.top - top
                    if (x < touchedView.left || x > touchedView.right || y < touchedView.top || y > touchedView.bottom) {
                        touchOutsideView = true
                    }
                }
                if (touchOutsideView) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(window.decorView.applicationWindowToken, 0)
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }

}
