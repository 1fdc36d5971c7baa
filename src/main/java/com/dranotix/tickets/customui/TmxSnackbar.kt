/*
 * Shows an error banner with two text lines, an optional error code and a single button. The
 * banner is inflated from a layout into a parent view group. make() fills the texts, code, button
 * type, top offset and retry callback, then returns the banner. show() later adds the view on the
 * UI thread with that offset as its top margin. The button runs the callback if one was set, then
 * dismisses. The close icon only dismisses.
 */
package com.dranotix.tickets.customui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dranotix.tickets.R
import com.dranotix.tickets.util.Log
import kotlin.jvm.JvmStatic

class TmxSnackbar private constructor(private val parent: ViewGroup) {

    enum class ButtonType {
        BUTTON_OK, BUTTON_RETRY
    }

    /**
     * The inflater and views are lazy, so nothing is inflated until initTmxSnackbar or a setter
     * first touches a view.
     */
    private val inflater: LayoutInflater by lazy { parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater }
    /**
     * Inflating with the parent but attachToRoot false gives the view layout params of the
     * parent's type without adding it. show() later casts those params.
     */
    private val view: View by lazy { inflater.inflate(R.layout.tickets_banner_panel, parent, false) }

    private val text1View: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.tickets_banner_text1) }
    private val text2View: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.tickets_banner_text2) }
    private val errorCodeTxtView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.tickets_banner_error_code_textId) }

    private val buttonView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.tickets_banner_button) }
    private val closeView: ImageView by lazy { view.findViewById<ImageView>(R.id.tickets_banner_close) }
    /**
     * Offset in pixels applied as the banner's top margin; it is set by make() before show() runs.
     */
    private var vShift: Int = 0

    /** Run by this banner's button; only a retry banner made with a callback has one. */
    private var action: (() -> Unit)? = null

    init {
        initTmxSnackbar()
    }

    private fun initTmxSnackbar() {
        // Without a context the click listeners are never wired, so the button and close icon do
        // nothing.
        if (parent.context == null) {
            Log.e(BANNERS_TAG, "error creating TmxSnackbar - parent has no context")
            return
        }

        // The action runs before dismissal, so a retry callback sees the banner still attached.
        buttonView.setOnClickListener {
            action?.invoke()
            dismiss()
        }

        closeView.setOnClickListener {
            dismiss()
        }

    }

    private fun setFirstLine(message: String) {
        text1View.text = message
    }

    private fun setSecondLine(message: String) {
        text2View.text = message
    }

    private fun setCodeError(code: Double) {
        // Both comparisons are false for zero and for NaN, so only a real nonzero code is shown.
        // For example, 404.7 is shown as "Error: 404" because toInt truncates. Otherwise the view
        // keeps the visibility set in its layout.
        if (code < 0 || code > 0) {
            errorCodeTxtView.text = "Error: ${code.toInt()}"
            errorCodeTxtView.visibility = View.VISIBLE
        }
    }

    private fun setButtonType(buttonType: ButtonType) {
        when (buttonType) {
            ButtonType.BUTTON_OK -> {
                buttonView.setText(R.string.tickets_okay)
                // An OK banner hides the close icon, so its button is the only way to dismiss it.
                closeView.visibility = View.GONE
            }
            ButtonType.BUTTON_RETRY -> {
                buttonView.setText(R.string.tickets_operation_retry)
            }
        }
    }

    /**
     * The view is added to the group passed here, not the constructor's parent. Its margin is set
     * only for FrameLayout or CoordinatorLayout groups.
     */
    fun show(parent: ViewGroup) {

        // Posting defers the add to the UI thread, so isShown stays false until this runnable has
        // run.
        parent.post {
            parent.addView(view)
            if (parent is FrameLayout) {
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.topMargin = vShift
                view.layoutParams = params
            } else if (parent is CoordinatorLayout) {
                val params = view.layoutParams as CoordinatorLayout.LayoutParams
                params.topMargin = vShift
                view.layoutParams = params
            } else {
                Log.e(BANNERS_TAG, "cannot add margin to " + parent.javaClass.name)
            }
        }
    }

    fun dismiss() {
        Log.d(BANNERS_TAG, "Dismiss banner")
        // The view is removed from whatever group currently holds it. If it was never added,
        // nothing happens.
        parent.post {
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
        }
    }

    val isShown: Boolean
        get() = view.parent != null

    companion object {
        const val BANNERS_TAG = "ErrorBanners"

        @JvmStatic
        @JvmOverloads
        fun make(
            parent: ViewGroup,
            message1: String,
            message2: String,
            codeError: Double,
            buttonType: ButtonType,
            vShift: Int,
            callback: (() -> Unit)? = null
        ): TmxSnackbar {
            val snackbar = TmxSnackbar(parent)
            snackbar.setFirstLine(message1)
            snackbar.setSecondLine(message2)
            snackbar.setCodeError(codeError)
            snackbar.setButtonType(buttonType)
            snackbar.vShift = vShift

            // A callback passed with BUTTON_OK is ignored, and that button just dismisses.
            if (buttonType == ButtonType.BUTTON_RETRY && callback != null) {
                snackbar.action = callback
            }

            return snackbar
        }
    }
}
