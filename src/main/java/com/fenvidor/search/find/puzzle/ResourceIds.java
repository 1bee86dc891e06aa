/*
 * Groups integer resource identifiers by kind (drawable, mipmap, string, color and style) in
 * nested holder classes whose private constructors block instantiation. Callers read each
 * identifier as a static field of the matching holder.
 */
package com.fenvidor.search.find.puzzle;

public final class ResourceIds {

    private ResourceIds() {}

    public static final class drawable {
        private drawable() {}
        /**
         * These fields are static but not final, so any code can reassign them at run time, and
         * every reader then sees the new value.
         */
        public static int custom_layer_list = 2131230921;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int app_icon = 2131689472;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131886109;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886133;
        public static int gcm_defaultSenderId = 2131886258;
        public static int google_api_key = 2131886260;
        public static int google_app_id = 2131886261;
        public static int google_crash_reporting_api_key = 2131886262;
        public static int google_storage_bucket = 2131886263;
        public static int project_id = 2131886338;
    }

    public static final class color {
        private color() {}
        public static int splashBg = 2131099855;
    }

    public static final class style {
        private style() {}
        public static int SplashStyle = 2131951891;
    }

}
