/*
 * Stand-in for the carrier billing native library libmegjb.so, which
 * PayManager.initWithOnApplication loads with System.loadLibrary("megjb").
 * No Java code declares a native method of it, so the stand-in is empty:
 * the build compiles it with gcc so that the library can be loaded.
 */
