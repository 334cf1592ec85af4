/*
 * Holds a sign-in reply: nullable status, message and user record, all java.io.Serializable for
 * standard object serialization.
 */
package com.lorvatro.suadalhomaizi.models

import java.io.Serializable

data class SignInResponse(
    val status: Int?,
    val msg: String?,
    val data: Data?
) : Serializable {
    /**
     * Only token, password and photo are var; every other field stays fixed after construction.
     */
    data class Data(
        val id: Long?,
        val name: String?,
        val email: String?,
        val mobile: String?,
        val type: Int?,
        val api_token: String?,
        var token: String?,
        val created_at: String?,
        val updated_at: String?,
        val user_name: String?,
        var password: String?,
        var photo: String?
    ) : Serializable
}
