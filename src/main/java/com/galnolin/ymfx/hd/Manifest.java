/*
 * Generated holder for the app's custom JPUSH_MESSAGE permission name.
 */
package com.galnolin.ymfx.hd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.xiazhigu.x4.ymfx.permission.JPUSH_MESSAGE";
    }
}
