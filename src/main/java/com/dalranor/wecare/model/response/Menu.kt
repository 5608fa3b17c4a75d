/*
 * Immutable value holder; every field is a String except the Long id.
 */
package com.dalranor.wecare.model.response

data class Menu(
    val id: Long,
    val device: String,
    val day: String,
    val status: String,
    val pin: String,
    val datetime: String,
    val icon: String
)
