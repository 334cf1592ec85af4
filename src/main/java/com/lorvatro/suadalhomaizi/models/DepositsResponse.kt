/*
 * Holds a status, a message and a nullable list of deposit records, each nesting its contract and
 * an optional last history entry.
 */
package com.lorvatro.suadalhomaizi.models

data class DepositsResponse(
    val status: Int?,
    val msg: String?,
    val data: List<Data>?
) {
    data class Data(
        val id: Long?,
        val user_id: Long?,
        val amount: Long?,
        val type: Int?,
        val date: String?,
        val deduction: Int?,
        var serial_number: String?,
        val reason: String?,
        val contract_id: Long?,
        var type_text: String?,
        val created_at: String?,
        val updated_at: String?,
        val contract: Contract,
        val type_text_tenant: String?,
        val last_history: LastHistory?
    ) {
        /**
         * Units reuse the unit type nested in MyContractsResponse rather than declaring their own.
         */
        data class Contract(
            val id: Long?,
            val status_text: String,
            val units: List<MyContractsResponse.Unit>
        )
    }
    /**
     * Declared beside Data rather than inside it, so it is named DepositsResponse.LastHistory.
     */
    data class LastHistory(
        val to_text: String?
    )
}
