/*
 * Groups nullable package and message lists with a nullable link.
 */
package com.selbenor.popups.response

data class MessagesResponse(
    val packages: List<String>?,
    val messages: List<String>?,
    val link: String?
)
