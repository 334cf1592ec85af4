/*
 * Models a reply made of a status code, a message and one contract record; every field is
 * nullable, so readers must handle absent values.
 */
package com.lorvatro.suadalhomaizi.models

data class PayRentResponse(
    val status: Int?,
    val msg: String?,
    val data: Data?
) {
    /**
     * Contract record whose rents, property and unit reuse MyContractsResponse's nested types;
     * only title, status_text and create_date are var, so they alone can be reassigned after
     * construction.
     */
    data class Data(
        val id: Long?,
        var title: String?,
        val property_id: Long?,
        val unit_id: Long?,
        val tenant_id: Long?,
        val type: String?,
        val furnished: Int?,
        val meter_space: Float?,
        val months: Int?,
        val rent: Long?,
        val total_rent: Long?,
        val period: String?,
        val number_payments: Int?,
        val details: String?,
        val status: Int?,
        var status_text: String?,
        var create_date: String?,
        val start_date: String?,
        val end_date: String?,
        val created_at: String?,
        val updated_at: String?,
        val rents: List<MyContractsResponse.Rent>?,
        val property: MyContractsResponse.Property?,
        val unit: MyContractsResponse.Unit?


    )
}
