/*
 * Runtime-visible annotation for types that names a builder's build method, default "build", and
 * its setter prefix, default "with".
 */
package com.renletro.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BuilderSettings {
    String buildMethod() default "build";

    String withPrefix() default "with";
}
