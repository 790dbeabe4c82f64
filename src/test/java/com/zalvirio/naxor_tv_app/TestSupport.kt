package com.zalvirio.naxor_tv_app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * Idles the main looper until the condition holds, while the app's background threads work. The clock moves
 * on too, or the player's own looper, which waits on it between steps, would stall.
 */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
    }
}

fun MainActivity.view(id: Int): View = findViewById(id)

/** Idles until the sync has settled: neither the loading overlay nor the toolbar's progress shows. */
fun MainActivity.settle() = apply {
    idleUntil { view(R.id.loadingOverlay).visibility == View.GONE && view(R.id.toolbarProgress).visibility == View.GONE }
}

fun MainActivity.status() = findViewById<TextView>(R.id.statusText).text.toString()

/** The names on the cards that the list shows. */
fun MainActivity.cards() = findViewById<RecyclerView>(R.id.channelList).children
    .map { it.findViewById<TextView>(R.id.channelName).text.toString() }.toList()

/** Serves on 127.0.0.1 the sheet a test sets at /sheet and the files of stubs/; a closed gate holds answers. */
class SheetServer {
    @Volatile var sheet = ""
    @Volatile var status = 200
    @Volatile var gate = CountDownLatch(0)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            gate.await()
            val path = exchange.requestURI.path
            val body = if (path == "/sheet") sheet.toByteArray() else File("stubs$path").readBytes()
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("sheet.url", "$url/sheet")
    }

    fun stop() = server.stop(0)
}
