package com.lanronia.ctlchannel.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The interface and Companion define the same codes. Change both together so they stay equal.
 */
public interface ReqCode {
    @NotNull
    public static final ReqCode.Companion COMPANION_INSTANCE = ReqCode.Companion.instance;
    public static final int codeContinue = 100;
    public static final int codeSwitchingProtocols = 101;
    public static final int codeProcessing = 102;
    public static final int codeCustom103 = 103;
    public static final int codeCustom104 = 104;
    /**
     * codeCustom106Alt and codeCustom106 are both 106, so one switch cannot list both as cases.
     */
    public static final int codeCustom106Alt = 106;
    public static final int codeCustom105 = 105;
    public static final int codeCustom106 = 106;
    public static final int codeOk = 200;
    public static final int codeNotFound = 404;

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
        public static final int codeContinue = 100;
        public static final int codeSwitchingProtocols = 101;
        public static final int codeProcessing = 102;
        public static final int codeCustom103 = 103;
        public static final int codeCustom104 = 104;
        public static final int codeCustom106Alt = 106;
        public static final int codeCustom105 = 105;
        public static final int codeCustom106 = 106;
        public static final int codeOk = 200;
        public static final int codeNotFound = 404;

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
