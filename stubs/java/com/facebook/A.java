package com.facebook;

/**
 * Stand-in for the Facebook SDK's switch, under the short names FacebookHelper calls (its service
 * is unreachable here): V(value) sets the one flag, F() answers it.
 */
public final class A {
    private static volatile boolean flag;

    private A() {}

    public static void V(boolean value) {
        flag = value;
    }

    public static boolean F() {
        return flag;
    }
}
