package com.zalvirio.naxor_tv_app

/** The full channel list that the player walks with previous and next. */
object ChannelStore {
    private var items: List<Channel> = emptyList()

    val channels: List<Channel> get() = items

    fun setChannels(list: List<Channel>) {
        items = list.toList()
    }

    fun indexOf(channel: Channel): Int = items.indexOf(channel)
}
