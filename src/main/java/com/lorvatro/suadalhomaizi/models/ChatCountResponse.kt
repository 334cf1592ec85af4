/*
 * Carries a status, a message and one nullable integer counter.
 */
package com.lorvatro.suadalhomaizi.models

data class ChatCountResponse(
    val status : Int? ,
    val msg : String? ,
    val counter : Int?
)
