/*
 * Reports whether the UI mode's type bits mark a television.
 */
package com.zalvirio.naxor_tv_app

import android.content.res.Configuration

object UiUtils {
    fun isTvLayout(configuration: Configuration): Boolean =
        configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
}
