/*
 * Holds this app's custom permission names as string constants, each prefixed with the application
 * package, so code can refer to these push-related permission strings without repeating the
 * literals.
 */
package com.example.asus.gbzhitong;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.example.asus.gbzhitong.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.example.asus.gbzhitong.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.example.asus.gbzhitong.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.example.asus.gbzhitong.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.example.asus.gbzhitong.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.example.asus.gbzhitong.permission.PUSH_WRITE_PROVIDER";
  }
}
