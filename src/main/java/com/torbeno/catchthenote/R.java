package com.torbeno.catchthenote;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent = 2131034153;

        public static int colorPrimary = 2131034154;

        public static int colorPrimaryDark = 2131034155;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165272;

        public static int ic_launcher_foreground = 2131165273;

        private drawable() {
        }
    }

    public static final class id {
        public static int btA = 2131230812;

        public static int btChange = 2131230813;

        public static int btInfo = 2131230814;

        public static int btPlay = 2131230815;

        public static int btShow = 2131230816;

        public static int etNNotes = 2131230867;

        public static int linearLayout = 2131230903;

        public static int tvAds = 2131231018;

        public static int tvInfo = 2131231019;

        public static int tvNNotes = 2131231020;

        public static int tvNote = 2131231021;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_info = 2131427356;

        public static int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;

        public static int ic_launcher_foreground = 2131492865;

        public static int ic_launcher_round = 2131492866;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int a = 2131558400;

        public static int as = 2131558401;

        public static int b = 2131558402;

        public static int c = 2131558403;

        public static int cs = 2131558404;

        public static int d = 2131558405;

        public static int ds = 2131558406;

        public static int e = 2131558407;

        public static int f = 2131558408;

        public static int fs = 2131558409;

        public static int g = 2131558410;

        public static int gs = 2131558411;

        private raw() {
        }
    }

    public static final class string {
        public static int admob_app_id = 2131623963;

        public static int admob_banner_id = 2131623964;

        public static int app_name = 2131623966;

        public static int btcambia = 2131623967;

        public static int btmostra = 2131623968;

        public static int btplay = 2131623969;

        public static int btplaya = 2131623970;

        public static int info = 2131623971;

        public static int nnotes = 2131623972;

        public static int note = 2131623973;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689477;

        private style() {
        }
    }
}
