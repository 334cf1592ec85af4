/*
 * Carries a status code, a message and a nullable list of records, each tying a unit, a user and a
 * service together.
 */
package com.lorvatro.suadalhomaizi.models

class HistoryResponse(
    val status: Int?,
    val msg: String?,
    val data: List<Data>?
){
    /**
     * All fields are nullable; only unit is var, so it can be reassigned after construction.
     */
    data class Data(
        val id: Long?,
        val user_id: Long?,
        val unit_id: Long?,
        val service_id: Long?,
        val availabilty_time: String?,
        val details: String?,
        val status: String?,
        val authorized: String?,
        val authorized_text: String?,
        var unit: MyContractsResponse.Unit?,
        val user: ProfileResponse.Data?,
        val service: ServicesResponse.Data?,
        val created_at: String?,
        val updated_at: String?,
        val photo: String?
    )
}
