/*
 * Names five extra keys, such as "url" and "feedback_id", as constants, so code that puts an extra
 * and code that reads it use the same string.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class IntentKey {

    public static final String nameExtra = "name";
    public static final String urlExtra = "url";
    public static final String titleExtra = "title";
    public static final String widthExtra = "width";
    public static final String feedbackIdExtra = "feedback_id";
    @NotNull
    public static final IntentKey INSTANCE = new IntentKey();
}
