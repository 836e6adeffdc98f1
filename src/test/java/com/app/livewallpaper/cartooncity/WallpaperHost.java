/*
 * The test thread and one GL thread share a host. The test thread plays the engine's side,
 * handling surface, visibility, offsets and touches. The GL thread runs the libGDX renderer in a
 * loop. Volatile fields carry size changes, the stop signal and any failure between the two
 * threads. Tests wait by frame count in awaitFrames, which onGlThread also uses to run a task
 * inside the render loop. Build a host only after the clock and preferences are set, and call stop
 * when done so the loop ends.
 */
package com.app.livewallpaper.cartooncity;

import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does, in the tests, what a device does for a live wallpaper and Robolectric does not: the
 * wallpaper manager's part (create the service and its engine, attach it, give it a surface, show
 * and hide it, send offsets and touches) and the GL thread's part (onSurfaceCreated,
 * onSurfaceChanged, then onDrawFrame in a loop, with a GL10 that only names its version).
 */
class WallpaperHost {
	final CartoonCityLiveWallpaper service;
	final WallpaperService.Engine engine;
	/**
	 * Counts completed onDrawFrame calls; awaitFrames compares against it.
	 */
	private final AtomicInteger frames = new AtomicInteger();
	private final Thread glThread;
	/**
	 * The GL thread reads these while the test thread writes them, hence volatile.
	 */
	private volatile boolean running = true;
	private volatile int width;
	private volatile int height;
	private volatile boolean sizeChanged;
	/**
	 * Holds whatever ended the render loop; awaitFrames turns it into a test failure.
	 */
	private volatile Throwable glFailure;

	WallpaperHost(int width, int height) throws Exception {
		service = Robolectric.buildService(CartoonCityLiveWallpaper.class).create().get();
		engine = service.onCreateEngine();
		// Unsafe.allocateInstance creates an IWallpaperEngineWrapper without running any
		// constructor. It is set as the engine's mIWallpaperEngine, so that field is not null for
		// the engine calls that follow.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine",
				unsafe.allocateInstance(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")));
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		resize(width, height);
		// The libGDX graphics object is the renderer, so the loop below feeds it the calls a
		// GLSurfaceView thread would.
		final GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) service.getLiveWallpaper().getGraphics();
		// glGetString answers the version string for any name; other calls return 0 when they
		// return int, false when boolean and null otherwise.
		final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("glGetString")) return "OpenGL ES 2.0";
						return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
					}
				});
		glThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// onSurfaceCreated runs once. Each pass after that applies a pending size
					// before drawing, so a resize takes effect on the very next frame.
					renderer.onSurfaceCreated(gl, null);
					while (running) {
						if (sizeChanged) {
							sizeChanged = false;
							renderer.onSurfaceChanged(gl, WallpaperHost.this.width, WallpaperHost.this.height);
						}
						renderer.onDrawFrame(gl);
						frames.incrementAndGet();
						Thread.sleep(5);
					}
				} catch (Throwable t) {
					glFailure = t;
				}
			}
		}, "GLThread stand-in");
		glThread.start();
		setVisible(true);
		// resize only flags a rebuild: the scene of create() is replaced a frame later
		awaitFrames(3);
	}

	/** The surface gets a new size, as on a rotation. */
	void resize(int width, int height) {
		// The engine learns the size first. The flag is written after width and height, so the GL
		// thread reads both new values once it sees the flag.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, width, height);
		this.width = width;
		this.height = height;
		sizeChanged = true;
	}

	void setVisible(boolean visible) {
		// Engine.isVisible() returns mReportedVisible, so the field is set first to agree with the
		// callback.
		ReflectionHelpers.setField(engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	void tap(float x, float y) throws InterruptedException {
		// Down at time 0 and up 10 ms later at the same point; the two frames let the GL thread
		// handle both touches.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
		engine.onTouchEvent(down);
		engine.onTouchEvent(up);
		awaitFrames(2);
	}

	CityScreen screen() {
		return (CityScreen) service.getLiveWallpaper().getApplicationListener();
	}

	void awaitFrames(int count) throws InterruptedException {
		// A count of 0 returns at once. Otherwise it polls every 2 ms for up to 20 seconds: with
		// 40 frames drawn and a count of 3, it waits for frame 43.
		int target = frames.get() + count;
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (frames.get() < target && glFailure == null && System.nanoTime() < deadline) {
			Thread.sleep(2);
		}
		if (glFailure != null) throw new AssertionError("GL thread failed", glFailure);
		assertTrue("no frame drawn in time", frames.get() >= target);
	}

	/** Runs on the GL thread between two frames, where the scene may be read and changed. */
	<T> T onGlThread(Callable<T> task) throws Exception {
		// postRunnable queues the task for the render loop, and get then waits up to 20 seconds
		// for its result. An exception thrown by the task comes out of get as an
		// ExecutionException.
		FutureTask<T> future = new FutureTask<T>(task);
		Application app = service.getLiveWallpaper();
		app.postRunnable(future);
		awaitFrames(1);
		return future.get(20, TimeUnit.SECONDS);
	}

	void stop() throws InterruptedException {
		// The loop stops at its next pass; join waits at most 10 seconds for it.
		running = false;
		glThread.join(10000);
	}
}
