/*
 * Pairs a required Int status with a nullable message string.
 */
package com.lorvatro.suadalhomaizi.models

class StatusMsgResponse (
    val status: Int,
    val msg: String?
)
