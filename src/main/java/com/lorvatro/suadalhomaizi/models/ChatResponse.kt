/*
 * Holds a status, a message and one chat record between two users, with both users' data and a
 * list of chat entries.
 */
package com.lorvatro.suadalhomaizi.models

data class ChatResponse(
        val status: Int?,
        val msg: String?,
        val data: Data?

){

    data class Data(
            val id: Long?,
            val user_to: Long?,
            val user_from: Long?,
            val created_at: String?,
            val updated_at: String?,
            val from_user: SignInResponse.Data,
            val to_user: SignInResponse.Data,
            val chat: List<Chat>?

            ){
        data class Chat(
                val id: Long?,
                val channel_id: Long?,
                val from: Long?,
                val type: String?,
                val status: String?,
                val title: String?,
                val details: String?,
                val created_at: String?,
                val updated_at: String?
        )
    }
}
