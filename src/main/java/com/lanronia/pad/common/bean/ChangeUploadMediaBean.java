/*
 * Mutable pair of a media type and a code that start at 1 and 1000; the setters store any int
 * without checks.
 */
package com.lanronia.pad.common.bean;

public final class ChangeUploadMediaBean {
    private int type = 1;
    private int code = 1000;

    public final int getCode() {
        return this.code;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
