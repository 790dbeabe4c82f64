/*
 * Downloads and decodes images on two background threads and posts each bitmap back to the main
 * thread. The view's tag holds the address of the latest request, so a reused view never shows an
 * older image.
 */
package com.zalvirio.naxor_tv_app

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

object ImageLoader {

    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Shows the placeholder at once; the image replaces it only if the view still waits for this address. */
    fun load(url: String, imageView: ImageView, placeholderRes: Int) {
        imageView.setImageResource(placeholderRes)
        imageView.tag = url
        // The tag is set even for a blank address, so a download still pending for this view is
        // dropped.
        if (url.isBlank()) return
        executor.execute {
            val bitmap = try {
                URL(url).openConnection().run {
                    connectTimeout = 10_000
                    readTimeout = 15_000
                    getInputStream().use { BitmapFactory.decodeStream(it) }
                }
            } catch (e: Exception) {
                // A failed connection leaves the placeholder, and so does data that cannot be
                // decoded.
                null
            }
            if (bitmap != null) {
                mainHandler.post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
            }
        }
    }
}
