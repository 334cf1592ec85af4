/*
 * Holds the reply decoded for the user_units call: a status code, a message and an optional list
 * of units. Every field is nullable, so any of them may be missing.
 */
package com.lorvatro.suadalhomaizi.models

data class UserUnitsResponse(val status: Int?, val msg: String?, val data: List<Data>?) {

    data class Data(val id: Long?,
                    val title: String?,
                    val number: String?,
                    val floor: Long?,
                    val type_id: Long?,
                    val number_of_beds: Int?,
                    val furnished: Int?,
                    val meter_space: Float?,
                    val property_id: Long?,
                    val status: Int?,
                    val default_rent: String?,
                    val description: String?,
                    val electricity: String?,
                    val furnished_text: String?,
                    val created_at: String?,
                    val updated_at: String?) {
        override fun toString(): String {
            // A unit's text form is its title. The !! throws a NullPointerException when title is
            // null, so printing or displaying a Data needs a non-null title.
            return title!!
        }
    }
}
