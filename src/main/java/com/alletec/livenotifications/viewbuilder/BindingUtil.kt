package com.alletec.livenotifications.viewbuilder

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.util.Log
import android.util.LruCache
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import java.net.URL

/**
 * Kept as an object so that every builder shares the one image cache. That cache holds 16 entries,
 * counted by number and not by bytes.
 */
object BindingUtil {

    /** The images already loaded, by url: a running clock rebuilds the views every second. */
    private val bitmaps = LruCache<String, Bitmap>(16)

    /**
     * Shows the image at url, or at darkUrl when the device is in dark mode and one is given.
     */
    fun setImageUri(rv: RemoteViews, ctx: Context, viewId: Int, url: String?, darkUrl: String?) {
        // Only the night bits of uiMode count. An undefined night mode is treated as day.
        val night = (ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        setBitmapUrl(rv, ctx, viewId, if (night && !darkUrl.isNullOrBlank()) darkUrl else url)
    }

    /**
     * Loads the image synchronously (once per url), so it must be called off the main thread. A blank
     * url hides the view.
     */
    fun setBitmapUrl(rv: RemoteViews, ctx: Context, viewId: Int, url: String?) {
        if (url.isNullOrBlank()) {
            hideViews(rv, viewId)
            return
        }
        try {
            // A decode that returns null is not cached, so the next build tries that url again.
            val bitmap = bitmaps.get(url) ?: URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                ?.also { bitmaps.put(url, it) }
            rv.setImageViewBitmap(viewId, bitmap)
        } catch (e: Exception) {
            // A failed load is only logged, and the view keeps whatever image its layout gives it.
            Log.e("LiveActivities", "image not loaded: $url", e)
        }
    }

    fun setClickLink(rv: RemoteViews, ctx: Context, viewId: Int, link: String?) {
        if (link.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Using the link's hash as request code gives each link its own PendingIntent, so two
        // views with different links don't share one. The same link reuses its PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes it.
        rv.setOnClickPendingIntent(viewId, PendingIntent.getActivity(ctx, link.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    fun hideViews(rv: RemoteViews, vararg viewIds: Int) {
        for (id in viewIds) rv.setViewVisibility(id, View.GONE)
    }

    /**
     * Draws the drawable at the given size with its shape filled in color.
     */
    fun makeColoredImage(ctx: Context, @DrawableRes res: Int, color: Int, size: Size): Bitmap {
        val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        // mutate() keeps the colour filter from reaching other users of the same drawable state. A
        // missing resource throws here.
        val drawable = ctx.getDrawable(res)!!.mutate()
        drawable.setBounds(0, 0, size.width, size.height)
        // SRC_IN keeps the drawable's alpha shape and fills it with the given color.
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    fun setTextOrGone(rv: RemoteViews, viewId: Int, text: String?) {
        if (text.isNullOrBlank()) {
            rv.setViewVisibility(viewId, View.GONE)
        } else {
            // Set VISIBLE explicitly because the same view may have been hidden by an earlier
            // call.
            rv.setViewVisibility(viewId, View.VISIBLE)
            rv.setTextViewText(viewId, text)
        }
    }

    /**
     * 750.0 seconds gives "12:30".
     */
    fun toMM_SSString(seconds: Double): String {
        // The fraction is dropped and minutes are not capped: 59.9 gives "00:59" and 3725.0 gives
        // "62:05".
        val total = seconds.toLong()
        return String.format("%02d:%02d", total / 60, total % 60)
    }
}
