package com.dalranor.wecare.model.post

/**
 * A check-in (type "1") or check-out (type "2") of a user at a position.
 */
data class TimbraturePost(
    val userId: String,
    val type: String,
    val latitude: String,
    val longitude: String,
    val source: String,
    val qrCode: String?,
    val note: String?
)
