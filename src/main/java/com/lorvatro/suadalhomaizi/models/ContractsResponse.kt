/*
 * Holds a status, a message and one contract record; data and termination_period alone are
 * declared non-null.
 */
package com.lorvatro.suadalhomaizi.models

data class ContractsResponse(
    val status: Int?,
    val msg: String?,
    val data: Data
) {

    data class Data(
        val id: Long?,
        val serial_number: String?,
        val termination_period: Int,
        var status_text: String?,
        val create_date: String?
    )
}
