package com.pb.snap;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int baud_rate = 0x7f030000;

    public static int encrypt = 0x7f030001;

    public static int port = 0x7f030003;

    public static int port2 = 0x7f030004;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int button_dark = 0x7f060028;

    public static int button_main = 0x7f060029;

    public static int button_unable = 0x7f06002c;

    public static int colorAccent = 0x7f060033;

    public static int colorPrimary = 0x7f060034;

    public static int colorPrimaryDark = 0x7f060035;

    public static int disconnet_color = 0x7f060060;

    public static int white = 0x7f060316;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_circle_transparent = 0x7f080079;

    public static int bg_circle_white = 0x7f08007a;

    public static int content_copy = 0x7f080083;

    public static int countdown_bg = 0x7f080084;

    public static int customer_button_selector = 0x7f080085;

    public static int hand_swipe = 0x7f0800da;

    public static int ic_android = 0x7f0800db;

    public static int ic_back = 0x7f0800dd;

    public static int ic_camera = 0x7f0800e4;

    public static int ic_check_circle = 0x7f0800e5;

    public static int ic_image_placeholder = 0x7f0800e8;

    public static int ic_printer = 0x7f0800f1;

    public static int ic_search_40 = 0x7f0800f2;

    public static int logo = 0x7f0800f5;

    public static int placeholder = 0x7f08013e;

    public static int shape_round_white = 0x7f08013f;

    public static int spiner_selector = 0x7f080140;
  }

  public static final class id {
    private id() {}

    public static int action_exit_app = 0x7f0a003e;

    public static int action_list_update = 0x7f0a0040;

    public static int action_logout = 0x7f0a0041;

    public static int action_reload_data = 0x7f0a0047;

    public static int action_reset = 0x7f0a0048;

    public static int action_save_final = 0x7f0a0049;

    public static int action_setting = 0x7f0a004a;

    public static int action_upload_all = 0x7f0a004c;

    public static int activity_pos = 0x7f0a004f;

    public static int activity_tspl = 0x7f0a0050;

    public static int addressEt = 0x7f0a0052;

    public static int addressEt0 = 0x7f0a0053;

    public static int addressEt1 = 0x7f0a0054;

    public static int addressEt2 = 0x7f0a0055;

    public static int addressEt3 = 0x7f0a0056;

    public static int addressEt4 = 0x7f0a0057;

    public static int addressTv = 0x7f0a0058;

    public static int addressTv0 = 0x7f0a0059;

    public static int addressTv1 = 0x7f0a005a;

    public static int addressTv2 = 0x7f0a005b;

    public static int addressTv3 = 0x7f0a005c;

    public static int addressTv4 = 0x7f0a005d;

    public static int appLoadingOverlay = 0x7f0a006b;

    public static int barcode2Btn = 0x7f0a0074;

    public static int barcodeBtn = 0x7f0a0075;

    public static int baudRateNs = 0x7f0a0078;

    public static int baudRateNs0 = 0x7f0a0079;

    public static int baudRateNs1 = 0x7f0a007a;

    public static int baudRateNs2 = 0x7f0a007b;

    public static int baudRateNs3 = 0x7f0a007c;

    public static int baudRateNs4 = 0x7f0a007d;

    public static int bmpCompressionBtn = 0x7f0a0082;

    public static int bottomIndicator = 0x7f0a0084;

    public static int btText = 0x7f0a008a;

    public static int btbarcode = 0x7f0a008b;

    public static int btnBack = 0x7f0a008c;

    public static int btnBackHome = 0x7f0a008d;

    public static int btnBackMain = 0x7f0a008e;

    public static int btnCancel = 0x7f0a008f;

    public static int btnClose = 0x7f0a0090;

    public static int btnConfirm = 0x7f0a0091;

    public static int btnDownload = 0x7f0a0092;

    public static int btnLeft = 0x7f0a0093;

    public static int btnLogin = 0x7f0a0094;

    public static int btnPrint = 0x7f0a0095;

    public static int btnRight = 0x7f0a0096;

    public static int btpic = 0x7f0a0097;

    public static int buttonBack = 0x7f0a0098;

    public static int buttonConnect = 0x7f0a0099;

    public static int buttonDisconnect = 0x7f0a009a;

    public static int buttonTspl = 0x7f0a009c;

    public static int buttonpos = 0x7f0a009d;

    public static int cancelBtn = 0x7f0a00a0;

    public static int confirmBtn = 0x7f0a00b8;

    public static int connectTv0 = 0x7f0a00ba;

    public static int connectTv1 = 0x7f0a00bb;

    public static int connectTv2 = 0x7f0a00bc;

    public static int connectTv3 = 0x7f0a00bd;

    public static int connectTv4 = 0x7f0a00be;

    public static int connectedTv = 0x7f0a00bf;

    public static int container = 0x7f0a00c1;

    public static int content = 0x7f0a00c2;

    public static int countdownOverlay = 0x7f0a00c8;

    public static int countdownText = 0x7f0a00c9;

    public static int coverFlowRecycler = 0x7f0a00cb;

    public static int cpclBtn = 0x7f0a00cc;

    public static int customFontBtn = 0x7f0a00d0;

    public static int dhcpCb = 0x7f0a00e0;

    public static int disconnectTv0 = 0x7f0a00e9;

    public static int disconnectTv1 = 0x7f0a00ea;

    public static int disconnectTv2 = 0x7f0a00eb;

    public static int disconnectTv3 = 0x7f0a00ec;

    public static int disconnectTv4 = 0x7f0a00ed;

    public static int divider = 0x7f0a00ef;

    public static int encrypt = 0x7f0a0103;

    public static int escMulBtn = 0x7f0a0109;

    public static int etCode = 0x7f0a010b;

    public static int etUsername = 0x7f0a010c;

    public static int frameOverlayView = 0x7f0a0156;

    public static int frameRegionOverlay = 0x7f0a0157;

    public static int gatewayBtn = 0x7f0a015a;

    public static int gatewayEt = 0x7f0a015b;

    public static int getewayLl = 0x7f0a015c;

    public static int imageCompressBtn = 0x7f0a0174;

    public static int imageViewBackground = 0x7f0a0175;

    public static int imageViewFrame = 0x7f0a0176;

    public static int imgQrCode = 0x7f0a0177;

    public static int ipEt = 0x7f0a017e;

    public static int ipSetBtn = 0x7f0a017f;

    public static int layoutHeader = 0x7f0a0187;

    public static int leftPanel = 0x7f0a0189;

    public static int listView = 0x7f0a0190;

    public static int listView1 = 0x7f0a0191;

    public static int llPort0 = 0x7f0a0193;

    public static int llPort1 = 0x7f0a0194;

    public static int llPort2 = 0x7f0a0195;

    public static int llPort3 = 0x7f0a0196;

    public static int llPort4 = 0x7f0a0197;

    public static int ll_Port = 0x7f0a0198;

    public static int loadingAppIcon = 0x7f0a0199;

    public static int loadingLayout = 0x7f0a019a;

    public static int loadingProgress = 0x7f0a019b;

    public static int loadingProgressBar = 0x7f0a019c;

    public static int loadingQr = 0x7f0a019d;

    public static int loadingStatusText = 0x7f0a019e;

    public static int loadingText = 0x7f0a019f;

    public static int macTv = 0x7f0a01a4;

    public static int mainContent = 0x7f0a01a5;

    public static int mainImage = 0x7f0a01a6;

    public static int mainVideoView = 0x7f0a01a7;

    public static int maskEt = 0x7f0a01a9;

    public static int maskSetBtn = 0x7f0a01aa;

    public static int nameEt = 0x7f0a01e7;

    public static int nameTv = 0x7f0a01e8;

    public static int openDrawer = 0x7f0a0201;

    public static int overlayImageView = 0x7f0a0212;

    public static int overlayView = 0x7f0a0213;

    public static int pageIndicatorText = 0x7f0a0216;

    public static int passwordEt = 0x7f0a021c;

    public static int pinEt = 0x7f0a0224;

    public static int placeholderLayout = 0x7f0a0225;

    public static int placeholderScreensaverLayout = 0x7f0a0226;

    public static int placeholderScreensaverText = 0x7f0a0227;

    public static int portSp = 0x7f0a0229;

    public static int portSp0 = 0x7f0a022a;

    public static int portSp1 = 0x7f0a022b;

    public static int portSp2 = 0x7f0a022c;

    public static int portSp3 = 0x7f0a022d;

    public static int portSp4 = 0x7f0a022e;

    public static int previewView = 0x7f0a0232;

    public static int printTestTv0 = 0x7f0a0233;

    public static int printTestTv1 = 0x7f0a0234;

    public static int printTestTv2 = 0x7f0a0235;

    public static int printTestTv3 = 0x7f0a0236;

    public static int printTestTv4 = 0x7f0a0237;

    public static int printerStatusBtn = 0x7f0a0238;

    public static int printerStatusIcon = 0x7f0a0239;

    public static int progressBar = 0x7f0a023a;

    public static int qrCodeImage = 0x7f0a023d;

    public static int qrcode = 0x7f0a023e;

    public static int qrcodeBtn = 0x7f0a023f;

    public static int querySerialNumberBtn = 0x7f0a0240;

    public static int recyclerView = 0x7f0a0244;

    public static int refreshTv = 0x7f0a0245;

    public static int rightPanel = 0x7f0a024b;

    public static int sampleBtn = 0x7f0a0252;

    public static int screensaverImage = 0x7f0a0258;

    public static int screensaverVideoView = 0x7f0a0259;

    public static int searchIv = 0x7f0a025f;

    public static int serialPortNs = 0x7f0a026d;

    public static int serialPortNs0 = 0x7f0a026e;

    public static int serialPortNs1 = 0x7f0a026f;

    public static int serialPortNs2 = 0x7f0a0270;

    public static int serialPortNs3 = 0x7f0a0271;

    public static int serialPortNs4 = 0x7f0a0272;

    public static int setBleBtn = 0x7f0a0273;

    public static int setIpViaUdpBtn = 0x7f0a0274;

    public static int setNetBtn = 0x7f0a0275;

    public static int ssidEt = 0x7f0a0292;

    public static int subMaskLl = 0x7f0a029d;

    public static int swipeHintContainer = 0x7f0a02a2;

    public static int swipeHintHand = 0x7f0a02a3;

    public static int swipeHintText = 0x7f0a02a4;

    public static int tableBtn = 0x7f0a02a6;

    public static int textBtn = 0x7f0a02b6;

    public static int textDate = 0x7f0a02b7;

    public static int textDesc = 0x7f0a02b8;

    public static int textName = 0x7f0a02ba;

    public static int textVersion = 0x7f0a02bf;

    public static int textView1 = 0x7f0a02c0;

    public static int textViewEmpty = 0x7f0a02c1;

    public static int tsplbarcode = 0x7f0a02e1;

    public static int tsplpic = 0x7f0a02e2;

    public static int tspltext = 0x7f0a02e3;

    public static int tvAmount = 0x7f0a02e4;

    public static int tvCountdown = 0x7f0a02e5;

    public static int tvError = 0x7f0a02e6;

    public static int tvPrintRemaining = 0x7f0a02e7;

    public static int tvSuccess = 0x7f0a02e8;

    public static int viewSelected = 0x7f0a02f0;

    public static int wifiConfigBtn = 0x7f0a02fb;

    public static int zplBtn = 0x7f0a0305;
  }

  public static final class layout {
    private layout() {}

    public static int activity_apk_list = 0x7f0d001c;

    public static int activity_camera = 0x7f0d001d;

    public static int activity_cpcl = 0x7f0d001e;

    public static int activity_finish = 0x7f0d001f;

    public static int activity_first = 0x7f0d0020;

    public static int activity_frame = 0x7f0d0021;

    public static int activity_frame_list = 0x7f0d0022;

    public static int activity_login = 0x7f0d0023;

    public static int activity_multi_connection = 0x7f0d0024;

    public static int activity_pos = 0x7f0d0025;

    public static int activity_select_blutooth = 0x7f0d0026;

    public static int activity_select_net = 0x7f0d0027;

    public static int activity_setting = 0x7f0d0028;

    public static int activity_tspl = 0x7f0d0029;

    public static int activity_zpl = 0x7f0d002a;

    public static int dialog_loading = 0x7f0d003b;

    public static int dialog_payment_qr = 0x7f0d003c;

    public static int dialog_print_code = 0x7f0d003d;

    public static int dlg_modify_bt = 0x7f0d003e;

    public static int dlg_modify_net = 0x7f0d003f;

    public static int dlg_modify_udp_net = 0x7f0d0040;

    public static int dlg_modify_wifi = 0x7f0d0041;

    public static int item_apk = 0x7f0d004e;

    public static int item_cover_flow = 0x7f0d004f;

    public static int item_frame = 0x7f0d0050;

    public static int item_select_bluetooth = 0x7f0d0051;

    public static int usb_link = 0x7f0d0098;
  }

  public static final class menu {
    private menu() {}

    public static int frame_menu = 0x7f0f0000;

    public static int main_menu = 0x7f0f0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_round = 0x7f100001;
  }

  public static final class string {
    private string() {}

    public static int all_device = 0x7f12001b;

    public static int app_name = 0x7f12001d;

    public static int authentication = 0x7f12001f;

    public static int back = 0x7f120020;

    public static int barcode = 0x7f120021;

    public static int bt_select = 0x7f120028;

    public static int cannot_find_serial = 0x7f120030;

    public static int check_link = 0x7f120034;

    public static int choose_picture_frame = 0x7f120035;

    public static int con_failed = 0x7f120037;

    public static int con_has_disconnect = 0x7f120038;

    public static int con_success = 0x7f120039;

    public static int connect = 0x7f12003a;

    public static int connect_first = 0x7f12003b;

    public static int context_and_code = 0x7f12003c;

    public static int custom_fonts = 0x7f12003d;

    public static int disconnect = 0x7f12003e;

    public static int frame_image = 0x7f12007a;

    public static int get_mac = 0x7f12007b;

    public static int hint = 0x7f12007d;

    public static int image = 0x7f12007f;

    public static int image_compression = 0x7f120080;

    public static int none_ipaddress = 0x7f1200e6;

    public static int none_mac_address = 0x7f1200e7;

    public static int open_cash_drawer = 0x7f1200e8;

    public static int paired = 0x7f1200e9;

    public static int please_device = 0x7f1200ef;

    public static int pls_agree_bluetooth_permission = 0x7f1200f0;

    public static int press_feed = 0x7f1200f1;

    public static int print_barcode = 0x7f1200f2;

    public static int print_barcode2 = 0x7f1200f3;

    public static int print_qrcode = 0x7f1200f4;

    public static int print_table = 0x7f1200f5;

    public static int print_text = 0x7f1200f6;

    public static int printer_error = 0x7f1200f7;

    public static int printer_front_cover_open = 0x7f1200f8;

    public static int printer_normal = 0x7f1200f9;

    public static int printer_out_of_paper = 0x7f1200fa;

    public static int printer_status = 0x7f1200fb;

    public static int qrcode = 0x7f1200fc;

    public static int query_status = 0x7f1200fd;

    public static int refresh = 0x7f1200fe;

    public static int request_permission_fail = 0x7f1200ff;

    public static int sample = 0x7f120100;

    public static int select_bmp_mode = 0x7f120105;

    public static int selected = 0x7f120106;

    public static int self_check = 0x7f120107;

    public static int send_failed = 0x7f120108;

    public static int set_bluetooth = 0x7f120109;

    public static int set_net = 0x7f12010a;

    public static int setting_activity = 0x7f12010b;

    public static int start_cpcl_activity = 0x7f12010e;

    public static int start_pos_activity = 0x7f12010f;

    public static int start_tspl_activity = 0x7f120110;

    public static int start_zpl_activity = 0x7f120111;

    public static int text = 0x7f120113;

    public static int usb_attached = 0x7f120114;

    public static int usb_detached = 0x7f120115;

    public static int usb_pre_con = 0x7f120116;

    public static int usb_select = 0x7f120117;

    public static int wifi_config = 0x7f120118;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000b;

    public static int ButtonText = 0x7f130120;

    public static int ClickRipple = 0x7f130124;

    public static int SpinnerStyle = 0x7f1301b6;

    public static int dialog = 0x7f13048f;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f150000;
  }
}
