/*
 * Collects the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them by field.
 */
package com.quavator.ximengnews;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.quavator.ximengnews.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.quavator.ximengnews.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.quavator.ximengnews.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.quavator.ximengnews.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.quavator.ximengnews.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.quavator.ximengnews.permission.PUSH_WRITE_PROVIDER";
    /**
     * Unlike the other six constants, this value does not begin with the app's own package name.
     */
    public static final String ximengnews="getui.permission.GetuiService.com.zkwg.ximengnews";
  }
}
