/*
 * Holds the message, review, layout id, package name and link for one review popup.
 */
package com.selbenor.popups.review

data class PopupReviewContent(
    val message: String,
    val review: String,
    val layoutRes: Int,
    val packageName: String,
    val link: String
)
