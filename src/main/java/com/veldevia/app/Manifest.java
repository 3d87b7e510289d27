/*
 * Holds a custom permission name string constant for manifest-declared access.
 */
package com.veldevia.app;

/**
 * Manifest提供了清单文件中声明的常数
 */
public final class Manifest {
  public static final class permission {
    public static final String app = "getui.permission.GetuiService.com.veldevia.app";
  }
}
