/*
 * Has the same four fields as OtpErrorResponse, but here document can never be null.
 */
package com.dalranor.wecare.model.response

data class TimbratureResponse(
    val status: String,
    val code: Long,
    val message: String,
    val document: String
)
