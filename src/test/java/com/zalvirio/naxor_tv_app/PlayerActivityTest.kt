/*
 * Starts PlayerActivity with the extras MainActivity sends, against a local server. One test
 * checks that the stored list becomes the playlist from the given index and that next moves on.
 * The other checks that a stream that cannot be played shows the error text. Playback really runs,
 * so each check waits with idleUntil.
 */
package com.zalvirio.naxor_tv_app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private val server = SheetServer()

    @After
    fun tearDown() = server.stop()

    /** Starts the player with the extras MainActivity.openPlayer gives. */
    private fun start(name: String, streamUrl: String, index: Int) = Robolectric.buildActivity(PlayerActivity::class.java,
        Intent().putExtra("channel_name", name).putExtra("stream_url", streamUrl).putExtra("channel_index", index)
    ).setup().get()

    @Test
    fun playsTheChannelAtItsIndexAndNextMovesOn() {
        val channels = listOf("news", "sports", "movies").map { Channel(it, "${server.url}/$it.wav", "", "") }
        // Filling the store makes index 1 valid, so the playlist holds all three channels and next
        // reaches movies.
        ChannelStore.setChannels(channels)
        val activity = start("sports", channels[1].streamUrl, 1)
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        val name = activity.findViewById<TextView>(R.id.channelNameText)
        idleUntil { player.isPlaying }
        assertEquals("sports", name.text)
        activity.findViewById<View>(androidx.media3.ui.R.id.exo_next).performClick()
        idleUntil { player.isPlaying }
        assertEquals("movies", name.text)
    }

    @Test
    fun failingStreamShowsTheError() {
        // The sheet path serves text that is not media. Index 99 is out of range, so only this
        // stream plays, and its title comes from the name extra.
        server.sheet = "not a stream"
        val activity = start("Solo", "${server.url}/sheet", 99)
        idleUntil { activity.findViewById<View>(R.id.playerStatusText).visibility == View.VISIBLE }
        assertEquals("Solo", activity.findViewById<TextView>(R.id.channelNameText).text)
    }
}
