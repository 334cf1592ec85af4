/*
 * Response wrapper pairing a nullable status code and message with a list of records that each
 * reuse nested types from other response models.
 */
package com.lorvatro.suadalhomaizi.models

data class HistoryDetailsResponse(
    val status: Int?,
    val msg: String?,
    val `data`: List<Data>?
) {
    /**
     * Each record embeds a unit, a service, a tenant and a photo from other models; tenant alone
     * is non-nullable, while status, unit, service and tenant can be reassigned.
     */
    data class Data(
        val id: Long?,
        val service_id: Long?,
        val unit_id: Long?,
        val tenant_id: Long?,
        val availabilty_time: String?,
        val details: String?,
        var status: String?,
        val authorized: String?,
        val authorized_text: String?,
        val created_at: String?,
        val updated_at: String?,
        var unit: MyContractsResponse.Unit?,
        var service: ServicesResponse.Data?,
        var tenant: ProfileResponse.Data,
        val photo: ProfileResponse.Photo?
    )
}
