package com.lanronia.ctlchannel.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The interface and Companion define the same codes, those of the locally built responses of
 * ApiResponse. Change both together so they stay equal.
 */
public interface ReqCode {
    @NotNull
    public static final ReqCode.Companion COMPANION_INSTANCE = ReqCode.Companion.instance;
    public static final int codeUnknownError = 100;
    public static final int codeReqTimeout = 101;
    public static final int codeBackTimeout = 102;
    public static final int codeParseFailed = 103;
    public static final int codeClientDisconnect = 104;
    /**
     * codeUnconnectedAlt and codeUnconnected are both 106, so one switch cannot list both as cases.
     */
    public static final int codeUnconnectedAlt = 106;
    public static final int codeSendTimeout = 105;
    public static final int codeUnconnected = 106;
    public static final int codeOk = 200;
    public static final int codeSendFailed = 404;

    /**
     * No data: the locally built failure responses of ApiResponse carry none.
     */
    @Nullable
    static <T> T emptyData() {
        return null;
    }

    public static final class Companion {
        public static final ReqCode.Companion instance = new Companion();
        /**
         * getNothing() always returns this null.
         */
        @Nullable
        public static final Void nullVoid = (Void)null;
        /**
         * A shared zero-length array. getEmptyBytes() returns the same instance every time.
         */
        @NotNull
        public static final Byte[] emptyBytes = new Byte[0];
        public static final int codeUnknownError = 100;
        public static final int codeReqTimeout = 101;
        public static final int codeBackTimeout = 102;
        public static final int codeParseFailed = 103;
        public static final int codeClientDisconnect = 104;
        public static final int codeUnconnectedAlt = 106;
        public static final int codeSendTimeout = 105;
        public static final int codeUnconnected = 106;
        public static final int codeOk = 200;
        public static final int codeSendFailed = 404;

        @Nullable
        public final Void getNothing() {
            return nullVoid;
        }

        @NotNull
        public final Byte[] getEmptyBytes() {
            return emptyBytes;
        }
    }


}
