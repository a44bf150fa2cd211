package com.obnodor;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int aliceblue = 2131034139;
        public static int antiquewhite = 2131034142;
        public static int aqua = 2131034143;
        public static int aquamarine = 2131034144;
        public static int azure = 2131034145;
        public static int beige = 2131034150;
        public static int bisque = 2131034151;
        public static int black = 2131034152;
        public static int black2 = 2131034153;
        public static int blanchedalmond = 2131034154;
        public static int blue = 2131034155;
        public static int blueviolet = 2131034156;
        public static int brown = 2131034163;
        public static int burlywood = 2131034164;
        public static int button1 = 2131034165;
        public static int button2 = 2131034166;
        public static int button3 = 2131034167;
        public static int button4 = 2131034168;
        public static int cadetblue = 2131034171;
        public static int chartreuse = 2131034176;
        public static int chocolate = 2131034177;
        public static int coral = 2131034181;
        public static int cornflowerblue = 2131034182;
        public static int cornsilk = 2131034183;
        public static int crimson = 2131034184;
        public static int cyan = 2131034185;
        public static int darkblue = 2131034186;
        public static int darkcyan = 2131034187;
        public static int darkgoldenrod = 2131034188;
        public static int darkgray = 2131034189;
        public static int darkgreen = 2131034190;
        public static int darkkhaki = 2131034191;
        public static int darkmagenta = 2131034192;
        public static int darkolivegreen = 2131034193;
        public static int darkorange = 2131034194;
        public static int darkorchid = 2131034195;
        public static int darkred = 2131034196;
        public static int darksalmon = 2131034197;
        public static int darkseagreen = 2131034198;
        public static int darkslateblue = 2131034199;
        public static int darkslategray = 2131034200;
        public static int darkturquoise = 2131034201;
        public static int darkviolet = 2131034202;
        public static int deeppink = 2131034203;
        public static int deepskyblue = 2131034204;
        public static int dimgray = 2131034249;
        public static int dodgerblue = 2131034250;
        public static int firebrick = 2131034253;
        public static int floralwhite = 2131034254;
        public static int forestgreen = 2131034257;
        public static int fuchsia = 2131034258;
        public static int gainsboro = 2131034259;
        public static int ghostwhite = 2131034260;
        public static int gold = 2131034261;
        public static int goldenrod = 2131034262;
        public static int grassgreen = 2131034263;
        public static int gray = 2131034264;
        public static int gray_8f = 2131034265;
        public static int gray_cc = 2131034266;
        public static int green = 2131034267;
        public static int greenyellow = 2131034268;
        public static int honeydew = 2131034272;
        public static int hotpink = 2131034273;
        public static int indianred = 2131034274;
        public static int indigo = 2131034275;
        public static int ivory = 2131034276;
        public static int khaki = 2131034277;
        public static int lavender = 2131034278;
        public static int lavenderblush = 2131034279;
        public static int lawngreen = 2131034280;
        public static int lemonchiffon = 2131034281;
        public static int lightblue = 2131034282;
        public static int lightcoral = 2131034283;
        public static int lightcyan = 2131034284;
        public static int lightgoldenrodyellow = 2131034285;
        public static int lightgray = 2131034286;
        public static int lightgreen = 2131034287;
        public static int lightpink = 2131034288;
        public static int lightsalmon = 2131034289;
        public static int lightseagreen = 2131034290;
        public static int lightskyblue = 2131034291;
        public static int lightslategray = 2131034292;
        public static int lightsteelblue = 2131034293;
        public static int lightyellow = 2131034294;
        public static int lime = 2131034295;
        public static int limegreen = 2131034296;
        public static int linen = 2131034297;
        public static int maroon = 2131034710;
        public static int mediumaquamarine = 2131034867;
        public static int mediumblue = 2131034868;
        public static int mediumorchid = 2131034869;
        public static int mediumpurple = 2131034870;
        public static int mediumseagreen = 2131034871;
        public static int mediumslateblue = 2131034872;
        public static int mediumspringgreen = 2131034873;
        public static int mediumturquoise = 2131034874;
        public static int mediumvioletred = 2131034875;
        public static int midnightblue = 2131034876;
        public static int mintcream = 2131034877;
        public static int mistyrose = 2131034878;
        public static int moccasin = 2131034879;
        public static int navajowhite = 2131034935;
        public static int navy = 2131034936;
        public static int oldlace = 2131034940;
        public static int olive = 2131034941;
        public static int olivedrab = 2131034942;
        public static int orange = 2131034943;
        public static int orangered = 2131034944;
        public static int orchid = 2131034945;
        public static int palegoldenrod = 2131034946;
        public static int palegreen = 2131034947;
        public static int paleturquoise = 2131034948;
        public static int palevioletred = 2131034949;
        public static int papayawhip = 2131034950;
        public static int peachpuff = 2131034951;
        public static int peru = 2131034952;
        public static int pink = 2131034953;
        public static int plum = 2131034954;
        public static int powderblue = 2131034955;
        public static int purple = 2131034964;
        public static int red = 2131034965;
        public static int rosybrown = 2131034968;
        public static int royalblue = 2131034969;
        public static int saddlebrown = 2131034970;
        public static int salmon = 2131034971;
        public static int sandybrown = 2131034972;
        public static int seagreen = 2131034973;
        public static int seashell = 2131034974;
        public static int sienna = 2131034979;
        public static int silver = 2131034980;
        public static int skyblue = 2131034981;
        public static int slateblue = 2131034982;
        public static int slategray = 2131034983;
        public static int snow = 2131034984;
        public static int springgreen = 2131034985;
        public static int steelblue = 2131034986;
        public static int tan = 2131034993;
        public static int teal = 2131034994;
        public static int thistle = 2131034997;
        public static int tomato = 2131034998;
        public static int transparent = 2131035001;
        public static int turquoise = 2131035002;
        public static int violet = 2131035003;
        public static int wheat = 2131035004;
        public static int white = 2131035005;
        public static int whitesmoke = 2131035006;
        public static int yellow = 2131035007;
    }

    public static final class dimen {
        private dimen() {}

        public static int b = 2131099730;
        public static int l = 2131099806;
        public static int r = 2131100417;
        public static int t = 2131100422;
        public static int text_size = 2131100423;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg1 = 2131165307;
        public static int bg2 = 2131165308;
        public static int bg3 = 2131165309;
        public static int bg4 = 2131165310;
        public static int bg5 = 2131165311;
        public static int bg6 = 2131165312;
        public static int bg7 = 2131165313;
        public static int bg8 = 2131165314;
        public static int bg8_s = 2131165315;
        public static int bg_ash = 2131165316;
        public static int bg_theme = 2131165317;
        public static int circle = 2131165326;
        public static int circle1 = 2131165327;
        public static int custom_progress = 2131165328;
        public static int dotted_line = 2131165339;
        public static int dotted_line2 = 2131165340;
        public static int dotted_line_red = 2131165341;
        public static int file_error = 2131165343;
        public static int file_folder = 2131165344;
        public static int file_set = 2131165345;
        public static int file_txt = 2131165346;
        public static int ic_add = 2131165347;
        public static int ic_android = 2131165348;
        public static int ic_arrow_left = 2131165350;
        public static int ic_arrow_right = 2131165351;
        public static int ic_arrow_top_left = 2131165352;
        public static int ic_cellphone = 2131165353;
        public static int ic_close = 2131165356;
        public static int ic_content_copy = 2131165357;
        public static int ic_content_cut = 2131165358;
        public static int ic_delete_outline = 2131165359;
        public static int ic_drag = 2131165360;
        public static int ic_edit = 2131165361;
        public static int ic_edit_off = 2131165362;
        public static int ic_error = 2131165363;
        public static int ic_exit_to_app = 2131165364;
        public static int ic_folder_zip_outline = 2131165365;
        public static int ic_fullscreen = 2131165366;
        public static int ic_fullscreen_exit = 2131165367;
        public static int ic_home = 2131165368;
        public static int ic_launcher_background = 2131165370;
        public static int ic_launcher_foreground = 2131165371;
        public static int ic_lock = 2131165372;
        public static int ic_lock_open = 2131165373;
        public static int ic_menu = 2131165377;
        public static int ic_minus = 2131165378;
        public static int ic_pause = 2131165384;
        public static int ic_play = 2131165385;
        public static int ic_play_outline = 2131165386;
        public static int ic_redo = 2131165387;
        public static int ic_refresh = 2131165388;
        public static int ic_required = 2131165389;
        public static int ic_search = 2131165390;
        public static int ic_select_all = 2131165392;
        public static int ic_server = 2131165393;
        public static int ic_star = 2131165395;
        public static int ic_tick = 2131165396;
        public static int ic_undo = 2131165397;
        public static int ic_web = 2131165398;
        public static int ic_window = 2131165399;
        public static int ic_window_close = 2131165400;
        public static int ic_window_maximize = 2131165401;
        public static int ic_window_restore = 2131165402;
        public static int leaves = 2131165404;
        public static int leaves_round = 2131165405;
        public static int search_edit = 2131165483;
        public static int shadow = 2131165484;
        public static int slider = 2131165485;
        public static int solid_line = 2131165486;
        public static int superior_file = 2131165487;
        public static int tick = 2131165489;
        public static int tick_a = 2131165490;
        public static int tick_b = 2131165491;
        public static int tick_c = 2131165492;
        public static int water_ripple = 2131165496;
        public static int wd = 2131165497;
    }

    public static final class id {
        private id() {}

        public static int activitylEditText1 = 2131230791;
        public static int activitylImageView1 = 2131230792;
        public static int activitylImageView2 = 2131230793;
        public static int activitylImageView3 = 2131230794;
        public static int activitylLinearLayout1 = 2131230795;
        public static int activitylProgressBar1 = 2131230796;
        public static int activitylSwipeRefreshLayout1 = 2131230797;
        public static int activitylTextView1 = 2131230798;
        public static int activitymainSwipeRefresh = 2131230799;
        public static int activitymainrecycler = 2131230800;
        public static int activityrLinearLayout1 = 2131230801;
        public static int activityrProgressBar1 = 2131230802;
        public static int activityrTextView1 = 2131230803;
        public static int coordinator = 2131230866;
        public static int dialogwindowButton1 = 2131230893;
        public static int dialogwindowButton2 = 2131230894;
        public static int dialogwindowButton3 = 2131230895;
        public static int dialogwindowLinearLayout1 = 2131230896;
        public static int dialogwindowLinearLayout2 = 2131230897;
        public static int dialogwindowTextView1 = 2131230898;
        public static int floatingwindlayoutbackground1 = 2131230944;
        public static int floatingwindlayoutbackground2 = 2131230945;
        public static int floatingwindowlayoutImageButton0 = 2131230946;
        public static int floatingwindowlayoutImageButton1 = 2131230947;
        public static int floatingwindowlayoutImageButton2 = 2131230948;
        public static int floatingwindowlayoutImageButton3 = 2131230949;
        public static int floatingwindowlayoutImageButton4 = 2131230950;
        public static int floatingwindowlayoutImageButton5 = 2131230951;
        public static int floatingwindowlayoutImageButton6 = 2131230952;
        public static int floatingwindowlayoutImageButton7 = 2131230953;
        public static int floatingwindowlayoutImageButton8 = 2131230954;
        public static int floatingwindowlayoutImageButton9 = 2131230955;
        public static int floatingwindowlayoutLinearLayout1 = 2131230956;
        public static int floatingwindowlayoutLinearLayout2 = 2131230957;
        public static int floatingwindowlayoutLinearLayout3 = 2131230958;
        public static int floatingwindowlayoutLinearLayout4 = 2131230959;
        public static int floatingwindowlayoutTextView1 = 2131230960;
        public static int imgImageButton1 = 2131230987;
        public static int imgLinearLayout1 = 2131230988;
        public static int jotterRecyclerView1 = 2131230997;
        public static int jotterSwipeRefreshLayout1 = 2131230998;
        public static int jotterTextView1 = 2131230999;
        public static int jotteritemImageButton3 = 2131231000;
        public static int jotteritemTextView1 = 2131231001;
        public static int jotteritemlinearlayout1 = 2131231002;
        public static int layoutlistImageView1 = 2131231007;
        public static int layoutlistImageView2 = 2131231008;
        public static int layoutlistImageView3 = 2131231009;
        public static int layoutlistLinearLayout1 = 2131231010;
        public static int layoutlistTagRecyclerView1 = 2131231011;
        public static int layoutlistTextView1 = 2131231012;
        public static int layoutlistTextView2 = 2131231013;
        public static int layoutlistTextView3 = 2131231014;
        public static int mainitemImageView1 = 2131231025;
        public static int mainitemImageView2 = 2131231026;
        public static int mainitemLinearLayout1 = 2131231027;
        public static int mainitemLinearLayout2 = 2131231028;
        public static int mainitemTextView1 = 2131231029;
        public static int mainitemTextView2 = 2131231030;
        public static int mainitemTextView3 = 2131231031;
        public static int mainitemTextView4 = 2131231032;
        public static int mainitembackground1 = 2131231033;
        public static int menu_Agreement = 2131231060;
        public static int menu_Feedback = 2131231061;
        public static int menu_download = 2131231062;
        public static int menu_qq = 2131231063;
        public static int menu_set = 2131231064;
        public static int menu_update = 2131231065;
        public static int nested_scroll_view = 2131231107;
        public static int recyclerView = 2131231152;
        public static int seekbarEditText1 = 2131231197;
        public static int seekbarLinearLayout1 = 2131231198;
        public static int seekbarSeekBar1 = 2131231199;
        public static int seekbarTextView1 = 2131231200;
        public static int seekbarTextView2 = 2131231201;
        public static int seekbarTextView3 = 2131231202;
        public static int spinnerSpinner1 = 2131231223;
        public static int swipeRefreshLayout = 2131231246;
        public static int textImageView1 = 2131231264;
        public static int textTextView1 = 2131231268;
        public static int toolbar = 2131231284;
        public static int useragreementButton1 = 2131231306;
        public static int useragreementTextView1 = 2131231307;
        public static int verticalSeekBar = 2131231308;
        public static int viewPager = 2131231310;
        public static int viewitemLinearLayout1 = 2131231317;
        public static int windowcaEditText1 = 2131231322;
        public static int windowcaImageView1 = 2131231323;
        public static int windowcaImageView2 = 2131231324;
        public static int windowcaImageView3 = 2131231325;
        public static int windowcaLinearLayout1 = 2131231326;
        public static int windowcaLinearLayout2 = 2131231327;
        public static int windowcaProgressBar1 = 2131231328;
        public static int windowcaRecyclerView1 = 2131231329;
        public static int windowcaSwipeRefreshLayout1 = 2131231330;
        public static int windowcaTextView1 = 2131231331;
        public static int zipitemImageView1 = 2131231340;
        public static int zipitemLinearLayout1 = 2131231341;
        public static int zipitemTextView1 = 2131231342;
    }

    public static final class layout {
        private layout() {}

        public static int activity_l = 2131427356;
        public static int activity_layoutlist = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_r = 2131427359;
        public static int activity_zipfilelist = 2131427361;
        public static int dialogwindow = 2131427380;
        public static int floating_window_layout = 2131427381;
        public static int img = 2131427382;
        public static int jotter = 2131427383;
        public static int jotter_item = 2131427384;
        public static int layout_list = 2131427385;
        public static int layout_set_app = 2131427386;
        public static int layout_user = 2131427388;
        public static int main_item = 2131427395;
        public static int seekbar = 2131427457;
        public static int spinner = 2131427461;
        public static int text = 2131427463;
        public static int user_agreement = 2131427465;
        public static int view_item = 2131427466;
        public static int window_ca = 2131427467;
        public static int zip_item = 2131427468;
    }

    public static final class menu {
        private menu() {}

        public static int menu_main = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {}

        public static int a = 2131755008;
        public static int app_name = 2131755037;
        public static int b = 2131755039;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131820553;
        public static int Base_AppTheme = 2131820559;
        public static int MenuItemTextAppearance = 2131820850;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;
    }
}
