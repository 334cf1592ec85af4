/*
 * Holds a unit's status, message and details, reusing floor, photo and property types from other
 * response classes.
 */
package com.lorvatro.suadalhomaizi.models

/**
 * Not a data class, so instances compare by identity.
 */
class UnitDetailsResponse(
    val status: Int?,
    val msg: String?,
    val data: Data?
) {

    /**
     * Only description, electricity and furnished_text are var and can change after construction.
     */
    data class Data(
        val id: Long?,
        val status: Int?,
        val number: Int?,
        val floors: CompanyPropertyUnitsResponse.Floor?,
        val floor: Int?,
        val type_id: Int?,
        val number_of_beds: Int?,
        val furnished: Int?,
        val meter_space: Float?,
        val property_id: Int?,
        val default_rent: String?,
        val title: String?,
        var description: String?,
        val setting_phone: String?,
        val created_at: String?,
        val updated_at: String?,
        var electricity: String?,
        var furnished_text: String?,
        val image: String?,
        val photos: List<ProfileResponse.Photo>?,
        val accessories: List<Accessory>?,
        val property: MyContractsResponse.Property?,
    )

    /**
     * icon is the one non-nullable field in this file.
     */
    data class Accessory(
        val id: Long?,
        val name: String?,
        val type: String?,
        val icon: String,
        val icon_file: String?,
        val icon_unicode: String?,
        val pivot: Pivot?
    )

    /**
     * May hold its own Accessory, so the two types can nest.
     */
    data class Pivot(
        val id: Long?,
        val accessory_id: Long?,
        val unit_id: Long?,
        val accessory: Accessory?
    )
}
