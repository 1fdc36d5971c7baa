package com.dranotix.authenticationsdk

import androidx.compose.ui.graphics.Color

class TMAuthentication {

    /**
     * Colors of the SDK's screens; the login tab takes its toolbar and close icon from lightColors.
     */
    class ColorTheme(val lightColors: Colors) {

        /**
         * The pair the login tab's toolbar and close icon are drawn with.
         */
        class Colors(val primary: Color, val onPrimary: Color)
    }
}
