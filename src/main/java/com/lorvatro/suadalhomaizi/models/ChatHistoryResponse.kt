/*
 * Wraps a status, a message and a nullable list of chat entries.
 */
package com.lorvatro.suadalhomaizi.models

data class ChatHistoryResponse(
    val status : Int? ,
    val msg : String? ,
    val data : List<Data>?
) {
    /**
     * from_user, to_user and chat are the only non-nullable fields, and they reuse nested types
     * from the sign-in and chat responses.
     */
    data class Data(
        val id : Long? ,
        val user_to : Long? ,
        val user_from : Long?,
        val created_at : String? ,
        val updated_at : String?,
        val details : String?,
        val from_user : SignInResponse.Data,
        val to_user : SignInResponse.Data,
        val is_read : Int?,
        val chat_unread_count : Int?,
        val chat : List<ChatResponse.Data.Chat>
    )
}
