package com.dalranor.wecare.model.response

/**
 * The answer to a login: the user, the session opened for it and whether it may check in by QR
 * code (1) or not.
 */
data class LoginData(
    val status: String,
    val message: String,
    val sessionId: String,
    val qrCode: Int,
    val user: User
)
