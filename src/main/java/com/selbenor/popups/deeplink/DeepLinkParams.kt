/*
 * Supplies the scheme, host and query key names of the install deep link as functions that return
 * constants. @JvmStatic lets Java code call them directly on Keys.
 */
package com.selbenor.popups.deeplink

/**
 * The app's own deep link, as an install referrer carries it:
 * jackpot://install?aff_id=AFFILIATE&sub_id=SOURCE
 */
object DeepLinkParams {
    object Keys {
        @JvmStatic
        fun scheme() = "jackpot"

        @JvmStatic
        fun host() = "install"

        @JvmStatic
        fun affIdKey() = "aff_id"

        @JvmStatic
        fun subIdKey() = "sub_id"
    }
}
