/*
 * Annotation holding five int step constants, 0 through 4, for marking values that carry one of
 * them.
 */
package com.lanronia.pad.biz.home.control;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * It can mark fields, methods and parameters; SOURCE retention keeps it only in source, so nothing
 * checks the value at run time.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface SendStep {

    int STEP_IDLE = 0;
    int STEP_WAITING = 1;
    int STEP_SENDING = 2;
    int STEP_SUCCESS = 3;
    int STEP_FAILED = 4;
}
