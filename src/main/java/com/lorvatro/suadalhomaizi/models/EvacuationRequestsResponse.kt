/*
 * Response wrapper with a nullable status code, message and list of request records; every field
 * may be null, so readers must handle missing values.
 */
package com.lorvatro.suadalhomaizi.models

data class EvacuationRequestsResponse(
    val status: Int?,
    val msg: String?,
    val `data`: List<Data>?
) {
    /**
     * Only status_text and file are var, so they can be reassigned after construction; the rest
     * stay fixed.
     */
    data class Data(
        val id: Long?,
        val user_id: Long?,
        val contract_id: Long?,
        val unit_id: Long?,
        val date: String?,
        val status: String?,
        var status_text: String?,
        val apartment_no: String?,
        val property_name: String?,
        var file: String?,
        val created_at: String?,
        val updated_at: String?
    )
}
