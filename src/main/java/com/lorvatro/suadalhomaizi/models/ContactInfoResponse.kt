/*
 * Holds a status code, a message and one nested Data record with phone, address, fax and social
 * links, all editable after construction.
 */
package com.lorvatro.suadalhomaizi.models

data class ContactInfoResponse(
    val status: Int?,
    val msg: String?,
    val data: Data?
) {

    data class Data(
        var phone: String?,
        var address: String?,
        var fax: String?,
        var facebook: String?,
        var twitter: String?,
        var instagram: String?,
        var google: String?
    )
}
