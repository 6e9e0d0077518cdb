/*
 * Holds three tracking values copied from PopupSettings and appends them to the stored campaign
 * url. The fields start as false and empty strings, and buildQuery reads only these copies, so the
 * update methods must run before it.
 */
package com.selbenor.popups

import android.content.Context
import android.net.Uri
import com.selbenor.popups.actions.PopupSettings
import com.selbenor.popups.deeplink.DeepLinkParams

/**
 * The tracking values that go with the campaign url. The updates read the current values from
 * PopupSettings; buildQuery appends them to the campaign url as encoded query parameters.
 */
class TrackingParams(context: Context) {
    private val settings = PopupSettings(context)
    private var unique = false
    private var subId = ""
    private var affId = ""

    fun updateUnique() {
        unique = settings.isUnique
    }

    fun updateTraffic() {
        subId = settings.subId
    }

    fun updateAffiliate() {
        affId = settings.affId
    }

    fun buildQuery(): String = Uri.parse(settings.campaignUrl).buildUpon()
        .appendQueryParameter("unique", unique.toString())
        .appendQueryParameter(DeepLinkParams.Keys.subIdKey(), subId)
        .appendQueryParameter(DeepLinkParams.Keys.affIdKey(), affId)
        .build().toString()
}
