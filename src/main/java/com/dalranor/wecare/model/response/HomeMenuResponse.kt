package com.dalranor.wecare.model.response

/**
 * The home menu of a device; flashMessages is null when there is no advert to show.
 */
data class HomeMenuResponse(
    val message: String,
    val menu: MutableList<Menu>,
    val flashMessages: String?
)
