package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for Android's GL binding, which needs a device's GL driver. EGL10's
 * constants build one; nothing is called on it.
 */
public class GLImpl implements GL {
}
