/*
 * Reads one query parameter from a url and, for the redirect, popup and review keys, also saves a
 * non-blank value into PopupSettings as a side effect of returning it. All lookups go through
 * parameter, which returns an empty string for a missing key or a non-hierarchical url, so callers
 * never see null.
 */
package com.selbenor.popups

import android.content.Context
import android.net.Uri
import com.selbenor.popups.actions.PopupSettings

/**
 * Reads the flags of a url that the campaign page opens. Each parse returns the query parameter's
 * value, "" when there is none, and stores a non-blank address in PopupSettings.
 */
class DeepLinkParser(context: Context) {
    private val settings = PopupSettings(context)

    fun parseRedirect(url: String): String =
        parameter(url, "redirect").also { if (it.isNotBlank()) settings.campaignUrl = it }

    fun parsePopup(url: String): String =
        parameter(url, "popup").also { if (it.isNotBlank()) settings.popupUrl = it }

    fun parseReview(url: String): String =
        parameter(url, "review").also { if (it.isNotBlank()) settings.popupReviewUrl = it }

    /**
     * Only the exact value 1 enables content; "true", "01", an empty value or an absent key all
     * give false.
     */
    fun isContentEnabled(url: String): Boolean = parameter(url, "content") == "1"

    // An opaque url such as mailto: has no query to read.
    private fun parameter(url: String, name: String): String {
        val uri = Uri.parse(url)
        return (if (uri.isHierarchical) uri.getQueryParameter(name) else null) ?: ""
    }
}
