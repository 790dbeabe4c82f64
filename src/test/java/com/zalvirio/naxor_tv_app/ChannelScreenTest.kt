/*
 * Drives MainActivity against a local SheetServer. The tests check the loading overlay on a first
 * start, the cache shown before a download, the error panel and retry, the offline status after a
 * failed refresh, the category chips, the extras passed to the player and the TV row. One test
 * reads sheets through SheetRepository directly. Each test begins with a sheet for News, Sports
 * and a blank category, and the server sets the sheet.url property that the repository reads.
 */
package com.zalvirio.naxor_tv_app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ChannelScreenTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and port.
     */
    private val server = SheetServer()

    @Before
    fun setUp() {
        // The blank category gives a row named " channel", which trims to "channel", and its chip
        // reads General.
        server.sheet = sheet("News", "Sports", "")
    }

    @After
    fun tearDown() = server.stop()

    /** One channel a category, named after it. */
    private fun sheet(vararg categories: String): String = "Name,Category,Logo,Stream\n" +
        categories.joinToString("\n") { "$it channel,$it,,${server.url}/$it.wav" }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.chips() = findViewById<LinearLayout>(R.id.categoryContainer)

    @Test
    fun firstStartShowsLoadingThenTheChannels() {
        // The closed gate holds the download, so the activity is still in its loading state when
        // it is first checked.
        server.gate = CountDownLatch(1)
        val activity = start()
        assertEquals(View.VISIBLE, activity.view(R.id.loadingOverlay).visibility)
        assertEquals(activity.getString(R.string.loading_channels), activity.status())
        server.gate.countDown()
        activity.settle()
        // Cards keep the sheet's row order.
        assertEquals(listOf("News channel", "Sports channel", "channel"), activity.cards())
        assertEquals(activity.getString(R.string.live_channels, 3), activity.status())
        assertEquals("News channel", activity.findViewById<TextView>(R.id.heroTitle).text)
    }

    @Test
    fun laterStartShowsTheCacheFirst() {
        // The first start fills the cache file, and the second start shows that cache while the
        // gate holds its download.
        start().settle()
        server.gate = CountDownLatch(1)
        val activity = start()
        assertEquals(activity.getString(R.string.channels_cached, 3), activity.status())
        idleUntil { activity.cards().size == 3 }
        server.gate.countDown()
        assertEquals(activity.getString(R.string.live_channels, 3), activity.settle().status())
    }

    @Test
    fun failingOrEmptySheetShowsTheErrorAndRetryLoads() {
        // A 500 answer makes the connection's input stream throw, and with no cache yet the error
        // panel shows.
        server.status = 500
        val activity = start().settle()
        assertEquals(View.VISIBLE, activity.view(R.id.errorPanel).visibility)
        server.status = 200
        // A sheet with only its header parses to no channels, so retrying leaves the retry button
        // showing.
        server.sheet = sheet()
        activity.view(R.id.retryButton).performClick()
        assertEquals(View.VISIBLE, activity.settle().view(R.id.retryButton).visibility)
        server.sheet = sheet("News")
        activity.view(R.id.retryButton).performClick()
        assertEquals(View.GONE, activity.settle().view(R.id.errorPanel).visibility)
        idleUntil { activity.cards() == listOf("News channel") }
    }

    @Test
    fun failedRefreshKeepsTheChannelsOffline() {
        val activity = start().settle()
        // The refresh fails, but the channels already shown stay, and the status reports them as
        // offline.
        server.status = 500
        activity.view(R.id.refreshButton).performClick()
        assertEquals(activity.getString(R.string.channels_offline, 3), activity.settle().status())
        assertEquals(3, activity.cards().size)
    }

    @Test
    fun chipsFilterAndFallBackToAllWhenTheirCategoryGoes() {
        val activity = start().settle()
        val names = activity.chips().children.map { (it as TextView).text.toString() }.toList()
        assertEquals(listOf("All Channels", "News", "Sports", "General"), names)
        // Chip 3 is General. When a refresh drops that category, the list falls back to all
        // channels and only three chips remain.
        activity.chips().getChildAt(3).performClick()
        idleUntil { activity.cards() == listOf("channel") }
        server.sheet = sheet("News", "Sports")
        activity.view(R.id.refreshButton).performClick()
        activity.settle()
        idleUntil { activity.cards() == listOf("News channel", "Sports channel") }
        assertEquals(3, activity.chips().childCount)
    }

    @Test
    fun cardsAndWatchNowOpenThePlayerAtTheFullListIndex() {
        val activity = start().settle()
        // Chip 2 is Sports, and the expected index 1 shows that the player gets the channel's
        // place in the full list, not in the filtered one.
        activity.chips().getChildAt(2).performClick()
        idleUntil { activity.cards() == listOf("Sports channel") }
        activity.findViewById<RecyclerView>(R.id.channelList).getChildAt(0).performClick()
        assertEquals(listOf("Sports channel", "${server.url}/Sports.wav", 1), activity.startedPlayer())
        // Watch now opens the first channel, News, at index 0.
        activity.view(R.id.watchNowButton).performClick()
        assertEquals(listOf("News channel", "${server.url}/News.wav", 0), activity.startedPlayer())
    }

    /**
     * Returns the name, stream and index extras of the next started intent, with -1 when the index
     * is missing.
     */
    private fun MainActivity.startedPlayer() = shadowOf(this).nextStartedActivity.run {
        assertEquals(PlayerActivity::class.java.name, component?.className)
        listOf(getStringExtra("channel_name"), getStringExtra("stream_url"), getIntExtra("channel_index", -1))
    }

    @Test
    @Config(qualifiers = "+television")
    fun televisionShowsARow() {
        val activity = start().settle()
        // The +television qualifier makes the channel list scroll horizontally.
        val layoutManager = activity.findViewById<RecyclerView>(R.id.channelList).layoutManager as LinearLayoutManager
        assertEquals(RecyclerView.HORIZONTAL, layoutManager.orientation)
        assertEquals(activity.getString(R.string.tv_hint, 3), activity.status())
    }

    @Test
    fun sheetRowsAreReadAsSpreadsheetsExportThem() {
        // Covers a quoted comma, doubled quotes, a CRLF row end, a quoted line break, and rows
        // dropped for a missing name or a missing stream. The first row's category field is empty.
        server.sheet = sheet() + "\"A, \"\"B\"\"\",,a.png,\"s:1\"\r\n,News,,s:2\nNo stream,News,,\n\"C\nD\",Music,,s:3"
        val repository = SheetRepository(RuntimeEnvironment.getApplication())
        val channels = listOf(Channel("A, \"B\"", "s:1", "a.png", ""), Channel("C\nD", "s:3", "", "Music"))
        assertEquals(channels, repository.fetchChannels())
        server.sheet = sheet()
        // An empty result leaves the cache alone, so loadCached still returns the first fetch.
        assertEquals(emptyList<Channel>(), repository.fetchChannels())
        assertEquals(channels, repository.loadCached())
    }
}
