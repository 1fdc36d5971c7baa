/*
 * Stand-in for Jetpack Compose's androidx.compose.ui.graphics.Color, which no registry here serves:
 * an sRGB color held as one ARGB int, with toArgb.
 */
package androidx.compose.ui.graphics

/**
 * Unlike Compose's Color, equal ARGB values don't make equal Colors here.
 */
class Color(val argb: Int)

fun Color.toArgb(): Int = argb
