/*
 * Shows the privacy-policy text as a screen where one span opens the policy page in
 * BrowserActivity and two buttons decide the outcome. The span's position comes from a pair of '#'
 * markers in the string resource. Tapping agree returns RESULT_OK to the caller. Tapping exit asks
 * for confirmation in a ConfirmDialog first, then closes this activity and every activity tracked
 * by ActivityStackManager.
 */
package com.telnevio.aihomepad.ui.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomepad.ui.BrowserActivity
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog
import com.telnevio.aihomepad.util.ActivityStackManager

import unnamed.ActionListener
import unnamed.DialogType
import unnamed.ExtraKey

class PrivacyPolicyToastActivity : Activity() {

    /**
     * Built on the first exit tap and reused on later taps, so repeated taps show one dialog
     * rather than new ones.
     */
    private var confirmDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        val spannableStringBuilder = SpannableStringBuilder()
        val privacyPolicy = getString(R.string.text_privacy_policy)
        // The text between the two '#' markers becomes the link to the policy page
        val index = privacyPolicy.indexOf("#", 0)
        // The resource must contain two '#' markers. Example "Read #policy# now": first '#' is at
        // 5 and second at 12, so endTag is 11. After both markers are stripped, "policy" covers
        // 5..10, and 11 is its exclusive end.
        val endTag = privacyPolicy.indexOf("#", index + 1) - 1

        // Markers are removed before setSpan, so index and endTag are offsets into the stripped
        // text, not the resource string.
        spannableStringBuilder.append(privacyPolicy.replace("#", ""))
        val privacyPolicyClickTask = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(applicationContext, BrowserActivity::class.java)
                intent.putExtra(ExtraKey.TITLE.key, getString(R.string.information_protection_policy_title))
                intent.putExtra(ExtraKey.URL.key, "https://www.vendor.example/privacy_policy/aihome/ua.html")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        val colorSpan = ForegroundColorSpan(Color.parseColor("#04B867"))

        spannableStringBuilder.setSpan(privacyPolicyClickTask, index, endTag, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(colorSpan, index, endTag, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not forward taps to the ClickableSpan, so
        // the link would show but do nothing.
        findViewById<TextView>(R.id.showCustom).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.showCustom).text = spannableStringBuilder

        findViewById<TextView>(R.id.exit).setOnClickListener {
            if (confirmDialog == null) {
                confirmDialog = ConfirmDialog(this, object : ActionListener<Unit> {
                    override fun onAction(dialogType: DialogType?, t: Unit?) {
                        finish()
                        // Confirming exit closes this screen and everything ActivityStackManager
                        // tracks, leaving the app without a result being set.
                        ActivityStackManager.getInstance().finishAll()
                    }
                }, DialogType.VERIFY_CODE)
            }
            confirmDialog?.show()
            // Content, text size and confirm label are reapplied on every tap, after show.
            confirmDialog?.setContent(getString(R.string.text_dialog_privacy_policy))
            confirmDialog?.setContentTextSize(16)
            confirmDialog?.setConfirmText(R.string.sure)
        }

        findViewById<TextView>(R.id.agree).setOnClickListener {
            // Agree is the only path that sets RESULT_OK. Other exits leave Android's default
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
