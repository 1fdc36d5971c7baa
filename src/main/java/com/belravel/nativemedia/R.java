package com.belravel.nativemedia;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static final int ycxrm_ic_launcher = 2131236480;

    }

    public static final class style {

        private style() {}

        public static final int AppBaseTheme = 2132017162;
        public static final int AppTheme = 2132017163;

    }

    public static final class string {

        private string() {}

        public static final int app_name = 2131952364;

    }

}
