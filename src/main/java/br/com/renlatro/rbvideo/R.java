package br.com.renlatro.rbvideo;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int blue = 0x7f050022;
        public static final int colorAccent = 0x7f05002f;
        public static final int colorPrimary = 0x7f050030;
        public static final int colorPrimaryDark = 0x7f050031;
        public static final int gray = 0x7f050060;
        public static final int ic_launcher_background = 0x7f050063;
        public static final int purple_200 = 0x7f050276;
        public static final int purple_500 = 0x7f050277;
        public static final int purple_700 = 0x7f050278;
        public static final int teal_200 = 0x7f050285;
        public static final int teal_700 = 0x7f050286;
        public static final int white = 0x7f050289;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_splash = 0x7f07007a;
        public static final int ic_dashboard_black_24dp = 0x7f07008b;
        public static final int ic_globo_round = 0x7f07008c;
        public static final int ic_globo_sf = 0x7f07008d;
        public static final int ic_goback = 0x7f07008e;
        public static final int ic_home_black_24dp = 0x7f07008f;
        public static final int ic_launcher_background = 0x7f070091;
        public static final int ic_launcher_foreground = 0x7f070092;
        public static final int ic_notifications_black_24dp = 0x7f07009a;
        public static final int logo = 0x7f07009c;
        public static final int logoff_ico = 0x7f07009d;
        public static final int logoff_icol = 0x7f07009e;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fechaVideo = 0x7f08009e;
        public static final int navigation = 0x7f08010c;
        public static final int navigation_apagar = 0x7f08010d;
        public static final int navigation_apagartudo = 0x7f08010e;
        public static final int navigation_voltar = 0x7f080116;
        public static final int progress_indicator = 0x7f080133;
        public static final int surface_view = 0x7f080183;
        public static final int tableRow1 = 0x7f080185;
        public static final int videoMediaControllerHolder = 0x7f0801b8;
        public static final int webView = 0x7f0801c0;
        public static final int webViewOffline = 0x7f0801c1;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;
        public static final int activity_offline = 0x7f0b001d;
        public static final int activity_splash = 0x7f0b001e;
        public static final int activity_video = 0x7f0b001f;
        public static final int activity_web_offline = 0x7f0b0020;
        public static final int video_progress = 0x7f0b006e;
        public static final int view_loading_video = 0x7f0b006f;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_list_offline = 0x7f0d0000;
        public static final int navigation_offline = 0x7f0d0001;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_fundosplashscreen = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_splashlogo = 0x7f0e0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_sign_in = 0x7f10001b;
        public static final int action_sign_in_short = 0x7f10001c;
        public static final int app_name = 0x7f10001e;
        public static final int default_notification_channel_id = 0x7f10002b;
        public static final int default_notification_channel_name = 0x7f10002c;
        public static final int error_field_required = 0x7f10002e;
        public static final int error_incorrect_password = 0x7f100030;
        public static final int error_invalid_email = 0x7f100031;
        public static final int error_invalid_password = 0x7f100032;
        public static final int loading_video = 0x7f10003a;
        public static final int msg_token_fmt = 0x7f10005c;
        public static final int permission_rationale = 0x7f1000a0;
        public static final int prompt_email = 0x7f1000a1;
        public static final int prompt_password = 0x7f1000a2;
        public static final int title_activity_login = 0x7f1000aa;
        public static final int title_activity_offline = 0x7f1000ab;
        public static final int title_activity_web_offline = 0x7f1000ac;
        public static final int title_cotacoes = 0x7f1000ad;
        public static final int title_graficos = 0x7f1000ae;
        public static final int title_minhaconta = 0x7f1000af;
        public static final int title_offline = 0x7f1000b0;
        public static final int title_videos = 0x7f1000b1;

        private string() {
        }
    }

    public static final class style {
        public static final int MainActivity = 0x7f11011c;
        public static final int SplashStyle = 0x7f110185;
        public static final int Theme_Rbvideo = 0x7f110264;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;

        private xml() {
        }
    }
}
