/*
 * Shows a list of channels, first from the repository's cache and then from a fetch that runs on a
 * background thread and posts its result back to the main thread. The same code serves a TV layout
 * and a phone layout; the flag chosen in onCreate decides the list direction, the status wording
 * and focus handling. `channels` always holds the full list, while the category chips choose which
 * subset goes to the adapter. The isSyncing flag lets only one fetch run at a time, and a
 * 60-second refresh loop runs only while the activity is resumed.
 */
package com.zalvirio.naxor_tv_app

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors

class MainActivity : AppCompatActivity() {

    /**
     * A single worker thread, so fetches run one after another and never touch views directly;
     * onDestroy interrupts any running fetch.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Carries fetch results and the refresh loop onto the UI thread, where every view change here
     * happens.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var repository: SheetRepository
    private lateinit var adapter: ChannelAdapter

    private lateinit var toolbarProgress: ProgressBar
    private lateinit var refreshButton: ImageButton

    /**
     * Read once in onCreate. It picks the layout file, the list manager, the status text and
     * whether focus is requested.
     */
    private var isTvLayout = false
    /**
     * The whole unfiltered list. It is replaced rather than changed, so updateChannels can compare
     * the old list with a new one.
     */
    private var channels: List<Channel> = emptyList()
    /**
     * Set in syncChannels and cleared only inside the posted callbacks, so a call made while a
     * fetch is in flight returns at once.
     */
    private var isSyncing = false
    private var selectedCategory = ALL_CATEGORY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTvLayout = UiUtils.isTvLayout(resources.configuration)
        setContentView(if (isTvLayout) R.layout.activity_main_tv else R.layout.activity_main)

        repository = SheetRepository(this)

        bindViews()
        setupList()
        setupActions()

        // Cached channels appear right away; the fetch then shows the full loading overlay only if
        // the cache was empty.
        val cached = repository.loadCached()
        if (cached.isNotEmpty()) {
            updateChannels(cached, fromCache = true)
        }
        syncChannels(showLoading = cached.isEmpty())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // The first automatic refresh comes 60 seconds after resume, and the runnable then reposts
        // itself; onPause removes it so no polling runs in the background.
        mainHandler.postDelayed(refreshRunnable, 60_000L)
    }

    override fun onPause() {
        mainHandler.removeCallbacks(refreshRunnable)
        super.onPause()
    }

    override fun onDestroy() {
        executor.shutdownNow()
        super.onDestroy()
    }

    private fun bindViews() {
        statusText = findViewById(R.id.statusText)
        progressBar = findViewById(R.id.progressBar)
        toolbarProgress = findViewById(R.id.toolbarProgress)
        retryButton = findViewById(R.id.retryButton)
        channelList = findViewById(R.id.channelList)
        watchNowButton = findViewById(R.id.watchNowButton)
        refreshButton = findViewById(R.id.refreshButton)
        loadingOverlay = findViewById(R.id.loadingOverlay)
        errorPanel = findViewById(R.id.errorPanel)
        scrollContent = findViewById(R.id.scrollContent)
        categoryContainer = findViewById(R.id.categoryContainer)
        heroLogo = findViewById(R.id.heroLogo)
        heroTitle = findViewById(R.id.heroTitle)
        // Not every layout has a dedicated content root; fall back to the scroll content or the list itself.
        contentRoot = findViewById(R.id.contentRoot) ?: scrollContent ?: channelList
    }

    private fun setupList() {
        adapter = ChannelAdapter(isTvLayout) { channel ->
            openPlayer(channel)
        }

        if (isTvLayout) {
            // On TV the channels form one horizontal row for D-pad navigation; elsewhere they form
            // a two-column grid.
            channelList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        } else {
            channelList.layoutManager = GridLayoutManager(this, 2)
        }

        channelList.adapter = adapter
        channelList.setHasFixedSize(!isTvLayout)
    }

    private fun setupActions() {
        retryButton.setOnClickListener { syncChannels(showLoading = true) }

        refreshButton.setOnClickListener {
            // When channels are already shown, only the small toolbar spinner appears instead of
            // the overlay.
            syncChannels(showLoading = channels.isEmpty())
        }

        watchNowButton.setOnClickListener {
            // Plays the first channel of the full list, not of the filtered view. Does nothing
            // when there are no channels.
            channels.firstOrNull()?.let { openPlayer(it) }
        }

        watchNowButton.setOnFocusChangeListener { view, hasFocus ->
            view.animate()
                .scaleX(if (hasFocus) 1.04f else 1f)
                .scaleY(if (hasFocus) 1.04f else 1f)
                .setDuration(120)
                .start()
        }
    }

    private fun openPlayer(channel: Channel) {
        // The store is filled before the lookup so that the index refers to this same list; any
        // negative index becomes 0.
        ChannelStore.setChannels(channels)
        val index = ChannelStore.indexOf(channel).coerceAtLeast(0)
        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra("channel_name", channel.name)
            putExtra("stream_url", channel.streamUrl)
            putExtra("channel_index", index)
        }
        startActivity(intent)
    }

    private fun syncChannels(showLoading: Boolean) {
        if (isSyncing) return
        isSyncing = true

        // Three cases: an empty screen with showLoading gets the overlay, a filled screen gets the
        // toolbar spinner, and an empty screen without showLoading (a timer refresh) shows no
        // indicator.
        if (showLoading && channels.isEmpty()) {
            loadingOverlay.visibility = View.VISIBLE
            errorPanel.visibility = View.GONE
            contentRoot.visibility = View.VISIBLE
            statusText.setText(R.string.loading_channels)
        } else if (channels.isNotEmpty()) {
            toolbarProgress.visibility = View.VISIBLE
        }

        retryButton.visibility = View.GONE

        // Both outcomes post to the main thread. Each one clears isSyncing and hides both
        // indicators, or later syncs would be blocked.
        executor.execute {
            try {
                val result = repository.fetchChannels()
                mainHandler.post {
                    isSyncing = false
                    loadingOverlay.visibility = View.GONE
                    toolbarProgress.visibility = View.GONE
                    // An empty result never wipes the list. The old channels stay with an offline
                    // status, or the error panel shows if there are none.
                    if (result.isEmpty()) {
                        if (channels.isEmpty()) showError() else updateStatus(channels.size, offline = true)
                    } else {
                        updateChannels(result)
                    }
                }
            } catch (e: Exception) {
                mainHandler.post {
                    isSyncing = false
                    loadingOverlay.visibility = View.GONE
                    toolbarProgress.visibility = View.GONE
                    if (channels.isEmpty()) showError() else {
                        updateStatus(channels.size, offline = true)
                        retryButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun updateChannels(result: List<Channel>, fromCache: Boolean = false) {
        val firstLoad = channels.isEmpty()
        // Compares the lists element by element in order. If a refresh returns the same 12
        // channels, the chips, the filter and the hero are left as they are, and only the status
        // text is rewritten.
        val changed = channels != result

        // toList makes a separate copy, so the activity's list is its own object and not the
        // caller's.
        channels = result.toList()

        if (changed) {
            ChannelStore.setChannels(channels)
            setupCategories()
            // Filtered after setupCategories, which resets a vanished category to all channels.
            applyCategoryFilter()

            channels.firstOrNull()?.let { first ->
                heroTitle?.text = first.name
                heroLogo?.let { ImageLoader.load(first.logoUrl, it, R.drawable.ic_live_tv) }
            }
        }

        errorPanel.visibility = View.GONE
        contentRoot.visibility = View.VISIBLE
        watchNowButton.visibility = if (result.isNotEmpty()) View.VISIBLE else View.GONE

        if (isTvLayout) {
            statusText.text = getString(R.string.tv_hint, result.size)
        } else {
            if (fromCache) {
                statusText.text = getString(R.string.channels_cached, result.size)
            } else {
                statusText.text = getString(R.string.live_channels, result.size)
            }
        }

        // Runs only on the first fill. post waits until the RecyclerView has laid out its
        // children; if none exist yet, focus falls back to Watch Now.
        if (firstLoad && isTvLayout) {
            channelList.post {
                val firstChild = channelList.getChildAt(0)
                if (firstChild != null) {
                    firstChild.requestFocus()
                } else if (watchNowButton.visibility == View.VISIBLE) {
                    watchNowButton.requestFocus()
                }
            }
        }
    }

    private fun setupCategories() {
        // Layouts without a chip container skip categories completely, and the filter then stays
        // on all channels.
        val container = categoryContainer ?: return

        // Blank categories are labelled "General", and duplicates that differ only in case keep
        // their first spelling. For example, "News", "news" and "" become All Channels, News and
        // General.
        val categories = listOf(ALL_CATEGORY) +
            channels.map { it.category.ifBlank { "General" } }.distinctBy { it.lowercase() }

        // Reset to all channels if the selected category no longer exists.
        if (categories.none { it.equals(selectedCategory, ignoreCase = true) }) {
            selectedCategory = ALL_CATEGORY
        }

        // The chips are rebuilt from scratch each time, so the highlight always follows
        // selectedCategory.
        container.removeAllViews()
        for (category in categories) {
            val selected = category.equals(selectedCategory, ignoreCase = true)
            val chip = TextView(this).apply {
                text = category
                setTextColor(getColor(R.color.white))
                textSize = 14f
                gravity = Gravity.CENTER
                isClickable = true
                isFocusable = true
                setPadding(dp(18), dp(11), dp(18), dp(11))
                background = GradientDrawable().apply {
                    cornerRadius = dp(12).toFloat()
                    setColor(getColor(if (selected) R.color.primary else R.color.card_bg))
                    // The selected chip has no outline; the others get a 1dp stroke.
                    setStroke(dp(if (selected) 0 else 1), getColor(R.color.card_bg_elevated))
                }
                // Filters first, then rebuilds the chips so the highlight moves to the tapped
                // chip.
                setOnClickListener {
                    selectedCategory = category
                    applyCategoryFilter()
                    setupCategories()
                }
            }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = dp(10)
            }
            container.addView(chip, params)
        }
    }

    private fun applyCategoryFilter() {
        // The "all" choice is matched exactly. Every other category is matched case-insensitively,
        // with the same "General" fallback used when the chips were built.
        val filtered = if (selectedCategory == ALL_CATEGORY) {
            channels
        } else {
            channels.filter { it.category.ifBlank { "General" }.equals(selectedCategory, ignoreCase = true) }
        }
        // Passes a new list object each time, even when the full list is shown.
        adapter.submitList(filtered.toList())
    }

    /**
     * Converts dp to pixels and truncates; at a density of 2.0, dp(18) gives 36 and dp(11) gives
     * 22.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun updateStatus(count: Int, offline: Boolean) {
        statusText.text = if (offline) {
            getString(R.string.channels_offline, count)
        } else {
            getString(R.string.channels_count, count)
        }
    }

    /**
     * Hides the content and Watch Now. On TV, focus moves to Retry so a remote can reach it at
     * once.
     */
    private fun showError() {
        errorPanel.visibility = View.VISIBLE
        contentRoot.visibility = View.GONE
        watchNowButton.visibility = View.GONE
        retryButton.visibility = View.VISIBLE
        if (isTvLayout) retryButton.requestFocus()
    }

    /**
     * Runs a quiet sync, then schedules itself again. If a sync is already running, that call
     * returns but the loop keeps going.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            syncChannels(showLoading = false)
            mainHandler.postDelayed(this, 60_000L)
        }
    }

    /**
     * Bound in bindViews before the list and the actions are set up; using one earlier throws.
     */
    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var retryButton: Button
    private lateinit var channelList: RecyclerView
    private lateinit var loadingOverlay: FrameLayout
    private lateinit var errorPanel: LinearLayout
    private lateinit var contentRoot: View
    private lateinit var watchNowButton: LinearLayout
    /**
     * These views exist only in some layouts, so findViewById can leave them null and the code
     * checks them before use.
     */
    private var scrollContent: View? = null
    private var categoryContainer: LinearLayout? = null
    private var heroTitle: TextView? = null
    private var heroLogo: ImageView? = null

    companion object {
        /**
         * Both the label of the first chip and the value that turns the filter off.
         */
        private const val ALL_CATEGORY = "All Channels"
    }
}
