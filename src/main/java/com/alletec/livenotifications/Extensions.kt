package com.alletec.livenotifications

import android.content.Context
import androidx.annotation.StringRes
import java.util.Date

/**
 * Resources.getString throws for a missing id rather than returning null, so the empty-string
 * branch covers null only.
 */
fun Context.stringNotNull(@StringRes id: Int): String = getString(id) ?: ""

/**
 * Seconds since the epoch to a Date, as LiveActivity.getStaleDateDate does.
 */
fun Double.toDate(): Date = Date(this.times(1000).toLong())
