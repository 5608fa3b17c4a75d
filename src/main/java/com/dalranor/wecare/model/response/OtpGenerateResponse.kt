/*
 * Immutable value holder in which code is a String, not the Long code used by the other responses.
 */
package com.dalranor.wecare.model.response

data class OtpGenerateResponse(
    val status: String,
    val code: String,
    val message: String
)
