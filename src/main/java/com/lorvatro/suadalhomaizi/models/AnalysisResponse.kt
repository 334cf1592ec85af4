/*
 * Models a response with a status, a message and a nullable Data block of six summary entries,
 * each sharing one title-and-value type.
 */
package com.lorvatro.suadalhomaizi.models

data class AnalysisResponse(
    val status : Int? ,
    val msg : String? ,
    val data : Data?
) {
    data class Data(
        val total_expenses : DataContent? ,
        val total_collection : DataContent? ,
        val total_un_collection : DataContent? ,
        val total_rent : DataContent? ,
        val occupancy_ratio : DataContent? ,
        val property : DataContent?
    ){

        /**
         * Both title and value are nullable Strings, so numeric figures stay as text and either
         * may be null.
         */
        data class DataContent(
            val title : String? ,
            val value : String?
        )
    }

}
