package com.zalvirio.naxor_tv_app

import android.content.Context
import java.io.File
import java.net.URL

/** Reads the channel list from the published sheet as CSV and keeps the last good copy in a file. */
class SheetRepository(context: Context) {

    private val cacheFile = File(context.filesDir, "channels.csv")

    fun loadCached(): List<Channel> = if (cacheFile.exists()) parseChannels(cacheFile.readText()) else emptyList()

    /** Downloads on the calling thread; throws when the download fails. */
    fun fetchChannels(): List<Channel> {
        val text = URL(System.getProperty("sheet.url") ?: SHEET_URL).openConnection().run {
            connectTimeout = 10_000
            readTimeout = 15_000
            getInputStream().bufferedReader().use { it.readText() }
        }
        val channels = parseChannels(text)
        // A sheet without usable rows replaces no cache.
        if (channels.isNotEmpty()) cacheFile.writeText(text)
        return channels
    }

    companion object {
        /** The published sheet as CSV; the system property sheet.url overrides it. */
        const val SHEET_URL = "https://docs.google.com/spreadsheets/d/e/PUBLISHED_SHEET_ID/pub?output=csv"

        /** Rows after the header: name, category, logo address, stream address. */
        private fun parseChannels(text: String): List<Channel> = parseCsv(text).drop(1).mapNotNull { row ->
            val name = row.getOrElse(0) { "" }.trim()
            val stream = row.getOrElse(3) { "" }.trim()
            if (name.isEmpty() || stream.isEmpty()) null
            else Channel(name, stream, row.getOrElse(2) { "" }.trim(), row.getOrElse(1) { "" }.trim())
        }

        private fun parseCsv(text: String): List<List<String>> {
            val rows = mutableListOf<List<String>>()
            var row = mutableListOf<String>()
            val field = StringBuilder()
            var quoted = false
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    quoted && c == '"' && text.getOrNull(i + 1) == '"' -> field.append(c).also { i++ }
                    c == '"' -> quoted = !quoted
                    quoted -> field.append(c)
                    c == ',' -> row.add(field.toString()).also { field.clear() }
                    c == '\n' -> {
                        row.add(field.toString())
                        field.clear()
                        rows.add(row)
                        row = mutableListOf()
                    }
                    c != '\r' -> field.append(c)
                }
                i++
            }
            if (field.isNotEmpty() || row.isNotEmpty()) rows.add(row + field.toString())
            return rows
        }
    }
}
