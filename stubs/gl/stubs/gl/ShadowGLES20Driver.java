/*
 * Fakes driver answers so shader setup passes: status queries report success, and other pnames
 * report zero.
 */
package stubs.gl;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test-only stand-in for a device's GL ES 2.0 driver, beside Robolectric's own GLES20 shadow:
 * every shader compiles, every program links, and glGetString names an OpenGL ES 2.0 version.
 * Register it with @Config(shadows = ShadowGLES20Driver.class).
 */
@Implements(GLES20.class)
public class ShadowGLES20Driver extends ShadowGLES20 {
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}
}
