package com.renrabex.kmhx;

public final class R {
    private R() {}

    public static final class array {
        public static int com_google_firebase_crashlytics_build_ids_arch=0x7f030000;
        public static int com_google_firebase_crashlytics_build_ids_build_id=0x7f030001;
        public static int com_google_firebase_crashlytics_build_ids_lib=0x7f030002;
        private array() {}
    }
    public static final class drawable {
        public static int unity_static_splash=0x7f080244;
        private drawable() {}
    }
    public static final class id {
        public static int unitySurfaceView=0x7f090337;
        private id() {}
    }
    public static final class mipmap {
        public static int app_icon=0x7f0e0000;
        private mipmap() {}
    }
    public static final class string {
        public static int app_name=0x7f100040;
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f10007c;
        public static int game_view_content_description=0x7f100121;
        private string() {}
    }
    public static final class style {
        public static int BaseUnityTheme=0x7f1100a4;
        public static int UnityThemeSelector=0x7f110147;
        public static int UnityThemeSelector_Translucent=0x7f110148;
        private style() {}
    }
}
