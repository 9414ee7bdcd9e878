/*
 * Marks a type with an integer priority, defaulting to -1; CLASS retention keeps it in class files
 * but not at runtime.
 */
package com.lanronia.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)//编译期运行
@Target(ElementType.TYPE)//作用的类型
public @interface AppLifecycle {
    /**
     * 定义当前注解的默认值
     *
     * @return 优先级
     */
    int priority() default -1;
}
