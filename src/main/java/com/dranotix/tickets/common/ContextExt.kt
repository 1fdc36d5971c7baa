package com.dranotix.tickets.common

import android.content.Context

/** The app's label. */
fun Context.appName(): String = applicationInfo.loadLabel(packageManager).toString()
