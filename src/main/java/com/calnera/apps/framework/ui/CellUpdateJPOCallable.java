package com.calnera.apps.framework.ui;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a program method, (Context, String[]), that may be called as the cell update program of a
 * grid. In security mode FrameworkUtil.validateMethodBeforeInvoke calls only methods that carry
 * the marker of their use.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CellUpdateJPOCallable
{
}
