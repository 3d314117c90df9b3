package com.telnevio.aihomelib;

/**
 * The library's build flags (an Android build generates this class; the Maven build has it in the
 * sources). The app runs in cloud mode unless the system property aihome.mode is "local": then it
 * is the LAN build (DEBUG and Local), which finds the gateway on the network and talks to it only.
 * The mode is read once at start; Local and DEBUG are not final so that tests can run both modes.
 */
public final class BuildConfig {
    public static boolean Local = "local".equals(System.getProperty("aihome.mode"));
    public static boolean DEBUG = Local;
    public static final Boolean SHOW_REFRESH = false;
    public static final boolean SIMPLE_MODE = false;
}
