package com.lanronia.pad.app;

public final class R {

  public static final class color {

    private color() {
    }

    public static int ic_launcher_background = 0x7f0600cc;
  }

  public static final class drawable {

    private drawable() {
    }

    public static int ic_launcher_foreground = 0x7f0800d5;
  }

  public static final class layout {

    private layout() {
    }

    public static int app_splash_activity = 0x7f0d001c;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static int ic_launcher = 0x7f0f005f;
    public static int ic_launcher_round = 0x7f0f0060;
  }

  public static final class string {

    private string() {
    }

    public static int default_web_client_id = 0x7f13006f;
    public static int firebase_database_url = 0x7f1300ce;
    public static int gcm_defaultSenderId = 0x7f1300cf;
    public static int google_api_key = 0x7f1300d0;
    public static int google_app_id = 0x7f1300d1;
    public static int google_crash_reporting_api_key = 0x7f1300d2;
    public static int google_storage_bucket = 0x7f1300d3;
    public static int project_id = 0x7f1301a1;
  }

  public static final class style {

    private style() {
    }

    public static int LanroniaAndroidPad = 0x7f140140;
    public static int SplashActivity = 0x7f1401a0;
    public static int TextAlignment = 0x7f1401af;
  }

  public static final class xml {

    private xml() {
    }

    public static int app_network_security_config = 0x7f160000;
  }
}
