/*
 * Serializable list of id and name pairs, with a status and a message.
 */
package com.lorvatro.suadalhomaizi.models

import java.io.Serializable

data class NationalitiesResponse(
    val status: Int?,
    val msg: String?,
    val data: List<Data>?
): Serializable {

    data class Data(
        val id: Long?,
        var name: String?
    ): Serializable {
        /**
         * Returns just the name, so a null name throws a NullPointerException.
         */
        override fun toString(): String {
            return name!!
        }
    }
}
