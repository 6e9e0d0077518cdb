/*
 * Carries nullable lists of reviews, packages and messages, plus a nullable link.
 */
package com.selbenor.popups.response

data class ReviewsResponse(
    val reviews: List<String>?,
    val packages: List<String>?,
    val messages: List<String>?,
    val link: String?
)
