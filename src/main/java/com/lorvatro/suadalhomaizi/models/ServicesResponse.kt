/*
 * Holds a status, message and nullable list of named service entries.
 */
package com.lorvatro.suadalhomaizi.models

data class ServicesResponse(
    val status: Int?,
    val msg: String?,
    val data: List<Data>?
) {
    data class Data(
        val id: Long?,
        val name: String?,
        val created_at: String?,
        val updated_at: String?
    ) {
        /**
         * Returns the bare name, throwing NullPointerException when name is null.
         */
        override fun toString(): String {
            return name!!
        }
    }
}
