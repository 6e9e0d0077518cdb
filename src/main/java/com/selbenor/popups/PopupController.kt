/*
 * Connects remote JSON to the popup dialogs through PopupSettings. The fetch methods pass a url to
 * MessageFetcher and, on success, overwrite the matching stored response. showDialog later reads
 * whatever is stored and builds at most one dialog, so a fetch still in flight is not awaited. The
 * two track methods each wipe one stored response, so the next showDialog falls through to the
 * other kind or shows nothing.
 */
package com.selbenor.popups

import android.content.Context
import android.util.Log
import com.selbenor.popups.actions.PopupSettings
import com.selbenor.popups.actions.remote.MessageFetcher
import com.selbenor.popups.dialog.PopupDialog
import com.selbenor.popups.dialog.PopupMessageContent
import com.selbenor.popups.response.MessagesResponse
import com.selbenor.popups.response.ReviewsResponse
import com.selbenor.popups.review.PopupReviewContent
import com.selbenor.popups.review.PopupReviewDialog

/**
 * Fetches the popup and review JSON into PopupSettings and shows what is stored: the popup
 * message first, else the review.
 */
class PopupController(private val context: Context) {
    private val settings = PopupSettings(context)
    private val fetcher = MessageFetcher()

    /**
     * The listeners run on OkHttp's threads. A failure is logged and leaves the stored value.
     */
    fun fetchPopup(url: String) {
        fetcher.fetchMessages(url, object : MessageFetcher.MessagesListener {
            override fun onSuccess(response: MessagesResponse) {
                settings.messages = response
            }

            override fun onError(error: Throwable) {
                Log.e(TAG, "popup $url: ${error.message}")
            }
        })
    }

    fun fetchReview(url: String) {
        fetcher.fetchReviews(url, object : MessageFetcher.ReviewsListener {
            override fun onSuccess(response: ReviewsResponse) {
                settings.reviews = response
            }

            override fun onError(error: Throwable) {
                Log.e(TAG, "review $url: ${error.message}")
            }
        })
    }

    /**
     * Clears only the stored messages, so a later showDialog can still show a stored review.
     */
    fun trackOpen() = settings.clearMessages()

    /**
     * Clears only the stored reviews; stored messages stay.
     */
    fun trackClose() = settings.clearReviews()

    /**
     * Nothing stored reads as an empty response, so an empty list covers both cases.
     */
    fun showDialog() {
        val messages = settings.messages
        // A popup message takes priority: a non-empty message list shows a PopupDialog and returns
        // early, so reviews are only looked at when no message is stored.
        if (!messages.messages.isNullOrEmpty()) {
            val dialog = PopupDialog(context)
            // Only the first message and the first package are used; a missing package list or
            // link becomes an empty string instead of null.
            dialog.content = PopupMessageContent(messages.messages[0], R.layout.dialog_popup_default,
                messages.packages?.firstOrNull() ?: "", messages.link ?: "")
            dialog.show()
            return
        }
        val reviews = settings.reviews
        // The review dialog needs at least one review text; the message shown with it falls back
        // to an empty string.
        if (!reviews.reviews.isNullOrEmpty()) {
            val dialog = PopupReviewDialog(context)
            dialog.content = PopupReviewContent(reviews.messages?.firstOrNull() ?: "", reviews.reviews[0],
                R.layout.dialog_popup_default, reviews.packages?.firstOrNull() ?: "", reviews.link ?: "")
            dialog.show()
        }
    }

    companion object {
        private val TAG = PopupController::class.java.simpleName
    }
}
