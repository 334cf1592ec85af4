/*
 * Models a contracts response as nested data classes: a top-level status, message and list of
 * contracts, each contract nesting its unit or units, property, rents and evacuation request. A
 * Property can be reached directly from a contract or through its Unit's own property field. The
 * types hold no logic beyond the equals, hashCode, copy and toString that Kotlin generates for
 * data classes.
 */
package com.lorvatro.suadalhomaizi.models

/**
 * All three fields are nullable, so callers must tell a missing list apart from an empty one.
 */
data class MyContractsResponse(
    val status: Int?,
    val msg: String?,
    val data: List<Data>?
) {
    /**
     * termination_period and units are the only non-nullable fields, so a Data cannot be built
     * without them. The single unit and the units list are separate fields. The var fields can be
     * reassigned after creation, which changes what equals and hashCode return.
     */
    data class Data(
        val id: Long?,
        val serial_number: String?,
        val property_id: Long?,
        val unit_id: Long?,
        val user_id: Long?,
        val start_date: String?,
        val end_date: String?,
        val months: Int?,
        val rent: Long?,
        val total_rent: Long?,
        val period: String?,
        val termination_period: Int,
        val period_rent: Int?,
        val number_payments: Int?,
        val details: String?,
        val status: Int?,
        var status_text: String?,
        var title: String?,
        val create_date: String?,
        val created_at: String?,
        val updated_at: String?,
         var unit: Unit?,
      val  units:List<Unit>,
         var property: Property?,
       var   rents: List<Rent>?,
       var   evacuation_requests: Evacuations?,

    )
    /**
     * Data holds at most one of these, in evacuation_requests.
     */
    data class Evacuations(
        val id: Long?,
        val user_id: Long?,
        val contract_id: Long?,
        val unit_id: Long?,
        var status: String?,
        var status_text: String?,
        val created_at: String?,
        val updated_at: String?,
    )
    /**
     * Inside MyContractsResponse, the name Unit refers to this class and shadows kotlin.Unit.
     */
    data class Unit(
        val id: Long?,
        val status: Int?,
        val number: String?,
        val floor: Int?,
        val type_id: Int?,
        val number_of_beds: Int?,
        val furnished: Int?,
        val meter_space: Float?,
        val property_id: Int?,
        val default_rent: String?,
         var description: String?,
        val created_at: String?,
        val updated_at: String?,
        var electricity: String?,
        var furnished_text: String?,
        val status_text: String?,
        val image: String?,
var property:Property?
    )
    /**
     * photos reuses ProfileResponse.Photo rather than declaring its own nested photo type.
     */
    data class Property(
        val id: Long?,
        val number_of_floors: Int?,
        val number_of_units: Int?,
        val metr_space: Int?,
        val building_age: String?,
        val government_id: Int?,
        val area_id: Int?,
        val block_id: Int?,
        val city_id: Int?,
        val user_id: Int?,
        val guard_id: Int?,
         var units_floor: Int?,
        val name: String?,
        val address: String?,
        val lat: String?,
        val lng: String?,
        val units_type: String?,
        val furnished: String?,
        val description: String?,
        val image: String?,
        val photos: List<ProfileResponse.Photo>?,
        val created_at: String?,
        val updated_at: String?,
    )
    /**
     * Each rent carries at most one LastDiscount, in last_discount.
     */
    data class Rent(
        val id: Long?,
        val property_id: Long?,
        val unit_id: Long?,
        val tenant_id: Long?,
        val contract_id: Long?,
        val status_id: Int?,
        val title: String?,
        var amount: Int?,
        var payment_method: String?,
      var   rent_date:String?,
        val created_at: String?,
        val updated_at: String?,
        val last_discount: LastDiscount?,
    )
    /**
     * discount_rent is a Long, while Rent.amount is an Int.
     */
    data class LastDiscount(
        val id: Long?,
        val discount_rent: Long?
    )
}
