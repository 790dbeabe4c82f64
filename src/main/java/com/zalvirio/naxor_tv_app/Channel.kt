/*
 * One channel's four texts; as a data class it compares by all four.
 */
package com.zalvirio.naxor_tv_app

data class Channel(val name: String, val streamUrl: String, val logoUrl: String, val category: String)
