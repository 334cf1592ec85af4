/*
 * Models a profile reply: a status code and message around one user record, which may nest a
 * tenant record with work, identity and emergency-contact details. Every property is nullable, and
 * all classes here implement Serializable so the whole graph can be serialized together.
 */
package com.lorvatro.suadalhomaizi.models

import java.io.Serializable

class ProfileResponse(
    val status: Int?,
    val msg: String?,
    val data: Data?
): Serializable {
    /**
     * Only token, password and photo are var, so these can change after construction.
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
        var photo: String?,
        val tenant: Tenant?
    ): Serializable

    data class Tenant(
        val id: Long?,
        val user_id: Long?,
        val title: String?,
        val national_id: String?,
        val passport_number: String?,
        val work_number: String?,
        val work_address: String?,
        val position: String?,
        val nationality: Long?,
        val description: String?,
        val created_at: String?,
        val updated_at: String?,
        val sponsor: String?,
        val work_email: String?,
        val emergency_contact_email: String?,
        val emergency_contact_name: String?,
        val emergency_contact_phone: String?
    ): Serializable

    data class Photo(
        val id: Long?,
        val url: String?
    ): Serializable
}
