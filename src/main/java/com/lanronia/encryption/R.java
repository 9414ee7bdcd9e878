package com.lanronia.encryption;

public final class R {
    public static final class string {
        public static int app_communication = 2131951647;
        public static int app_session = 2131951654;

        private string() {
        }
    }
}
