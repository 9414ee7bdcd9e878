/*
 * Int-def style annotation kept only in source, in both Java and Kotlin terms, that marks fields,
 * methods, parameters, properties and getters whose int holds one of the five connection codes 0
 * to 4. The codes are declared on the annotation and again on the Companion, so any new code has
 * to be added to both with the same value.
 */
package com.lanronia.pad.common.skubusiness.viewmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION,
        AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY_GETTER})
public @interface PageConnectStatus {
    @NotNull Companion COMPANION = Companion.instance;
    int STATUS_NONE = 0;
    int STATUS_CONNECTING = 1;
    int STATUS_CONNECTED = 2;
    int STATUS_FAILED = 3;
    int STATUS_TIMEOUT = 4;

    final class Companion {

        /**
         * Singleton that is also reachable as COMPANION on the annotation, so callers can read the
         * codes either way.
         */
        public static final @NotNull Companion instance = new Companion();
        /*
     连接状态:
     1:正在连接
     2:已连接
     3:连接失败
      */
        public static final int STATUS_NONE = 0;
        public static final int STATUS_CONNECTING = 1;
        public static final int STATUS_CONNECTED = 2;
        public static final int STATUS_FAILED = 3;
        public static final int STATUS_TIMEOUT = 4;

    }
}
