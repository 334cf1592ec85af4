/*
 * Wraps a status, a message and a list of properties.
 */
package com.lorvatro.suadalhomaizi.models

class CompanyPropertiesResponse(
        val status: Int?,
        val msg: String?,
        val data: List<Data>?

){

    data class Data(
            val id: Long?,
            val name: String?,
            val photo: ProfileResponse.Photo?,

            ){

        /**
         * Shows just the name; a null name makes !! throw NullPointerException.
         */
        override fun toString(): String {
            return name!!
        }
    }

}
