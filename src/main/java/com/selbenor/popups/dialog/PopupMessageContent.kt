/*
 * Bundles a popup message with its layout id, package name and link.
 */
package com.selbenor.popups.dialog

data class PopupMessageContent(
    val message: String,
    val layoutRes: Int,
    val packageName: String,
    val link: String
)
