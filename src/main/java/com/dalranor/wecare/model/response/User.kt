/*
 * Immutable value holder; being a data class, its equality and copy cover all four fields.
 */
package com.dalranor.wecare.model.response

data class User(
    val id: Long,
    val firstname: String,
    val lastname: String,
    val type: String
)
