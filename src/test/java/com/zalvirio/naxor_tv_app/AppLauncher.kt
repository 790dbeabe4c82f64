/*
 * Runs the app under Robolectric as a manual tool. It starts MainActivity, waits for the sync,
 * prints the status and card names, and saves a screenshot. With the play property it taps that
 * card, builds the PlayerActivity from the intent the tap recorded, and prints the title before
 * and after next.
 */
package com.zalvirio.naxor_tv_app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app against -Dsheet.url and writes target/screen.png; -Dtv=true for TV, -Dplay=N plays card N. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // These qualifiers give a landscape television screen, so MainActivity picks its TV
        // layout.
        if (System.getProperty("tv") == "true") RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.settle()
        Thread.sleep(1_000) // the logos
        // A true condition still idles the main looper once, so the logo bitmaps posted during the
        // sleep are set before drawing.
        idleUntil { true }
        println(activity.status())
        activity.cards().forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val card = System.getProperty("play")?.toInt() ?: return
        activity.findViewById<RecyclerView>(R.id.channelList).getChildAt(card).performClick()
        // Robolectric only records the started intent, so the player activity is built from it by
        // hand.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val exoPlayer = player.findViewById<PlayerView>(R.id.playerView).player!!
        val name = player.findViewById<TextView>(R.id.channelNameText)
        idleUntil { exoPlayer.isPlaying }
        println("Playing ${name.text}: STATE_READY")
        player.findViewById<View>(androidx.media3.ui.R.id.exo_next).performClick()
        idleUntil { exoPlayer.isPlaying }
        println("Next: ${name.text}: STATE_READY")
    }
}
