/*
 * Wraps a status, a message and a list of units, each tied to a floor and a property.
 */
package com.lorvatro.suadalhomaizi.models

class CompanyPropertyUnitsResponse(
        val status: Int?,
        val msg: String?,
        val data: List<Data>?

){

    data class Data(
            val id: Long?,
            val title: String?,
            val status: Int?,
            val meter_space: Float?,
            val floors: Floor?,
            val default_rent: String?,
            val furnished_text: String?,
            val image: String?,
            val property: MyContractsResponse.Property

    ){

        /**
         * Shows just the title, so a null title makes !! throw NullPointerException.
         */
        override fun toString(): String {
            return title!!
        }
    }

    /**
     * Floor detail nested inside each unit.
     */
    data class Floor(
            val id: Long?,
            val name: String?,
            val created_at: String?,
            val updated_at: String?
    )

}
