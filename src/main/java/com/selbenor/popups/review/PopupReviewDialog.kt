/*
 * Shows a transparent dialog with no title, built from content: show() inflates content.layoutRes
 * and fills in the message and review text. Tapping the review copies it to the clipboard and
 * shows a toast. The button opens content.link through MarketLauncher and then dismisses its
 * dialog. Set content before calling show().
 */
package com.selbenor.popups.review

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.selbenor.popups.R
import com.selbenor.popups.actions.market.MarketLauncher

class PopupReviewDialog(private val context: Context) {
    /**
     * Holds the latest dialog; each show() replaces it without dismissing the earlier one.
     */
    private var dialog: Dialog?= null
    /**
     * With these defaults, show() displays an empty message and review in the default layout.
     */
    var content = PopupReviewContent("", "", R.layout.dialog_popup_default, "", "")

    fun show(){
        dialog = Dialog(context, R.style.DialogNoTitle)
        val shownDialog = dialog
        // The layout must contain every id looked up below, or the lookups return null and these
        // calls fail.
        val view = LayoutInflater.from(context).inflate(content.layoutRes, null)
        view.findViewById<TextView>(R.id.market_popup_message_view).text = content.message
        view.findViewById<TextView>(R.id.market_popup_message_view).movementMethod = ScrollingMovementMethod()

        // Makes the review section visible, whatever the layout sets.
        view.findViewById<ConstraintLayout>(R.id.popup_review_layout).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.review_text_view).text = content.review
        view.findViewById<TextView>(R.id.review_text_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Reads content at click time, so changing content after show() changes what is
                // copied.
                val clip = ClipData.newPlainText("review", content.review)
                clipboard.primaryClip = clip
                Toast.makeText(context, R.string.review_copied_to_bufer, Toast.LENGTH_SHORT).show()
            }
        })
        view.findViewById<Button>(R.id.market_popup_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                MarketLauncher(context).open(content.link)
                // The dialog built by this show(), even after a later show().
                shownDialog?.dismiss()
            }
        })
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before setContentView adds the content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(view)
        dialog?.show()
    }
}
