/*
 * Plays a channel full screen with Media3's ExoPlayer, using the stored channel list as the
 * playlist so the player's next and previous controls move between channels. The index extra picks
 * the first item, and the name and stream extras are used only when the index is out of range. A
 * listener keeps the title, the buffering spinner and the error text in step with the player. The
 * player is created in onCreate and released in onDestroy.
 */
package com.zalvirio.naxor_tv_app

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class PlayerActivity : AppCompatActivity() {

    private lateinit var player: ExoPlayer
    private lateinit var playerLoading: ProgressBar
    private lateinit var channelNameText: TextView
    private lateinit var playerStatusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        playerLoading = findViewById(R.id.playerLoading)
        channelNameText = findViewById(R.id.channelNameText)
        playerStatusText = findViewById(R.id.playerStatusText)

        // The store's full list is the playlist; without that index the one stream is played alone.
        val index = intent.getIntExtra("channel_index", 0)
        val stored = ChannelStore.channels
        // Example: with three stored channels, index 1 starts on the second one, while index 99 or
        // an empty store gives a one-item list titled by channel_name.
        val (playlist, start) = if (index in stored.indices) stored to index else listOf(
            Channel(intent.getStringExtra("channel_name").orEmpty(), intent.getStringExtra("stream_url").orEmpty(), "", "")
        ) to 0

        player = ExoPlayer.Builder(this).build()
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // The title comes from the metadata set in toMediaItem, so it follows each move to
                // another channel, and any error text from the last channel is hidden.
                channelNameText.text = mediaItem?.mediaMetadata?.title
                playerStatusText.visibility = View.GONE
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // The spinner shows only while the player is buffering.
                playerLoading.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            }

            override fun onPlayerError(error: PlaybackException) {
                playerLoading.visibility = View.GONE
                playerStatusText.setText(R.string.error_loading)
                playerStatusText.visibility = View.VISIBLE
            }
        })
        findViewById<PlayerView>(R.id.playerView).player = player

        // C.TIME_UNSET starts the chosen item at its default position.
        player.setMediaItems(playlist.map { it.toMediaItem() }, start, C.TIME_UNSET)
        // A stream that ends starts again: the player stays on the chosen channel until the viewer moves on.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = true
        player.prepare()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    private fun Channel.toMediaItem(): MediaItem = MediaItem.Builder()
        .setUri(streamUrl)
        .setMediaMetadata(MediaMetadata.Builder().setTitle(name).build())
        .build()
}
