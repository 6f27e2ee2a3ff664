/*
 * Holds custom permission names as string constants so code can refer to them by field instead of
 * retyping the literals.
 */
package com.dorrobex.A6971778607788;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.dorrobex.A6971778607788.permission.JPUSH_MESSAGE";
  }
}
