/*
 * Keeps popup settings in the app's default SharedPreferences. Scalar values go through putValue
 * and getValue, and each write commits synchronously. The message and review responses are stored
 * as Gson JSON strings under their own keys. Nothing is cached in the object: every property
 * access reads or writes preferences directly.
 */
package com.selbenor.popups.actions

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.selbenor.popups.response.MessagesResponse
import com.selbenor.popups.response.ReviewsResponse
import com.google.gson.Gson

class PopupSettings(private val context: Context) {
    companion object {
        private val messagesKey = "POPUPS_MESSAGES"
        private val reviewsKey = "POPUPS_REVIEWS"
        private val defaultCampaignUrlKey = "DEFAULT_CAMPAIGN_URL"
        private val campaignUrlKey = "CAMPAIGN_URL"
        private val popupUrlKey = "POPUP_URL"
        private val popupReviewUrlKey = "POPUP_REVIEW_URL"
        private val uniqueKey = "UNIQUE"
        private val affIdKey = "AFF_ID"
        private val subIdKey = "SUB_ID"
    }

    private fun editPrefs(block: (SharedPreferences.Editor) -> Unit) {
        val shared = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = shared.edit()
        block(editor)
        // commit blocks until the write is stored, and its boolean result is ignored.
        editor.commit()
    }

    /**
     * The value's runtime type picks the editor method. Any other type, such as Double, throws
     * UnsupportedOperationException.
     */
    private fun putValue(key: String, value: Any) {
        when(value) {
            is String -> editPrefs { editor -> editor.putString(key, value) }
            is Long -> editPrefs { editor -> editor.putLong(key, value) }
            is Int -> editPrefs { editor -> editor.putInt(key, value) }
            is Float -> editPrefs { editor -> editor.putFloat(key, value) }
            is Boolean -> editPrefs { editor -> editor.putBoolean(key, value) }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * The default's type picks the getter, so a key stored with a different type than the default
     * makes SharedPreferences throw ClassCastException. Callers cast the result back to the
     * default's type.
     */
    private fun getValue(key: String, defaultValue: Any): Any {
        val shared = PreferenceManager.getDefaultSharedPreferences(context)
        return when(defaultValue) {
            is String -> shared.getString(key, defaultValue)
            is Int -> shared.getInt(key, defaultValue)
            is Boolean -> shared.getBoolean(key, defaultValue)
            is Float -> shared.getFloat(key, defaultValue)
            is Long -> shared.getLong(key, defaultValue)

            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    var affId: String
        get() = getValue(affIdKey, "") as String
        set(value) = putValue(affIdKey, value)

    var subId: String
    get() = getValue(subIdKey, "") as String
    set(value) = putValue(subIdKey, value)

    var defaultCampaignUrl: String
        get() = getValue(defaultCampaignUrlKey, "") as String
        set(value) = putValue(defaultCampaignUrlKey, value)

    /**
     * Falls back to defaultCampaignUrl when the key is missing or holds an empty string. For
     * example, storing "" here makes the getter return the default URL.
     */
    var campaignUrl: String
        get() = (getValue(campaignUrlKey, defaultCampaignUrl) as String).let { if (it.isEmpty()) defaultCampaignUrl else it }
        set(value) = putValue(campaignUrlKey, value)

    var popupUrl: String
        get() = getValue(popupUrlKey, "") as String
        set(value) = putValue(popupUrlKey, value)

    var popupReviewUrl: String
        get() = getValue(popupReviewUrlKey, "") as String
        set(value) = putValue(popupReviewUrlKey, value)

    /**
     * This reads as true until a value is stored.
     */
    var isUnique: Boolean
        get() = getValue(uniqueKey, true) as Boolean
        set(value) = putValue(uniqueKey, value)

    /**
     * Clearing stores an empty string rather than removing the key. After that, hasMessages is
     * false and messages returns an empty response.
     */
    fun clearMessages() = putValue(messagesKey, "")
    fun clearReviews() = putValue(reviewsKey, "")

    val hasMessages: Boolean
        get() {
            val json = getValue(messagesKey, "") as String
            // A whitespace-only value also counts as having no messages.
            return !json.isBlank()
        }

    var messages: MessagesResponse
        get() {
            val json = getValue(messagesKey, "") as String
            // Gson returns null for empty input, so a cleared or unset key yields a
            // MessagesResponse with two empty lists and an empty string.
            return Gson().fromJson(json, MessagesResponse::class.java) ?: MessagesResponse(
                    arrayListOf(),
                    arrayListOf(),
                    "")
        }
        set(value) {
            // A new Gson instance is created for every read and write.
            val json: String = Gson().toJson(value)
            putValue(messagesKey, json)
        }


    val hasReviews: Boolean
        get() {
            val json = getValue(reviewsKey, "") as String
            return !json.isBlank()
        }

    var reviews: ReviewsResponse
        get() {
        val json = getValue(reviewsKey, "") as String
        // As with messages, empty input yields a response with three empty lists and an empty
        // string.
        return Gson().fromJson(json, ReviewsResponse::class.java) ?: ReviewsResponse(
            arrayListOf(),
            arrayListOf(),
            arrayListOf(),
            "")
        }
        set(value) {
            val json: String = Gson().toJson(value)
            putValue(reviewsKey, json)
        }
}
