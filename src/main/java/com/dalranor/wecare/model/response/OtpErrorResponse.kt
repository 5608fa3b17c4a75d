/*
 * Immutable value holder whose document may be null, unlike the non-null document in
 * TimbratureResponse.
 */
package com.dalranor.wecare.model.response

data class OtpErrorResponse(
    val status: String,
    val code: Long,
    val message: String,
    val document: String?
)
