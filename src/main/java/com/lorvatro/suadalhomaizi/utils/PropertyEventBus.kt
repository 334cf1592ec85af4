package com.lorvatro.suadalhomaizi.utils

/**
 * EventBus event for a property picked in the dashboard carousel. id is null when the selection
 * was cleared.
 */
data class PropertyEventBus(val id: Long?, val name: String)
