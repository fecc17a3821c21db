package com.zalrovel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.zalrovel.game.controller.AbstractController;

/**
 * Starts headless libGDX once per test JVM. Gdx.gl is a GL20 double that does nothing and reports
 * every shader and program as built, so Stage, SpriteBatch, ShapeRenderer and textures work.
 * Gdx.audio reads each sound or music file (a missing one throws) and records what plays in
 * {@link #played}. Preferences go to ~/.prefs-test/, emptied when the run starts.
 */
public final class GdxTestSupport {

	/** File names of the sounds played and music started, in order. */
	public static final List<String> played = new ArrayList<String>();

	private static boolean started;

	private GdxTestSupport() {
	}

	/** Runs the task on the libGDX thread and waits for it; its failure fails the test. */
	public static void gdx(Runnable task) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = {null};
		Gdx.app.postRunnable(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/** Lets the frames run (the stage acts) until the controller reaches the state. */
	public static void waitFor(AbstractController c, AbstractController.GameState state) throws Exception {
		AbstractController.GameState[] now = {null};
		long end = System.currentTimeMillis() + 15000;
		while (now[0] != state && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			gdx(() -> {
				c.render(0.25f);
				now[0] = c.getState();
			});
		}
		assertEquals(state, now[0]);
	}

	public static synchronized void start() {
		if (started) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		Gdx.files.external(config.preferencesDirectory).deleteDirectory();
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
				(proxy, method, args) -> gl(proxy, method, args));
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class},
				(proxy, method, args) -> audio(proxy, method, args));
		started = true;
	}

	private static Object gl(Object proxy, Method method, Object[] args) {
		if (method.getDeclaringClass() == Object.class) return identity(proxy, method, args);
		String name = method.getName();
		if (name.equals("glGetShaderiv") && (Integer) args[1] == GL20.GL_COMPILE_STATUS
				|| name.equals("glGetProgramiv") && (Integer) args[1] == GL20.GL_LINK_STATUS) {
			((IntBuffer) args[2]).put(0, 1);
		}
		if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
		return empty(method.getReturnType());
	}

	private static Object audio(Object proxy, Method method, Object[] args) {
		if (method.getDeclaringClass() == Object.class) return identity(proxy, method, args);
		if (!(args != null && args.length == 1 && args[0] instanceof FileHandle)) return empty(method.getReturnType());
		final FileHandle file = (FileHandle) args[0];
		file.readBytes();
		Class<?> type = method.getReturnType();
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class) return identity(p, m, a);
			if (m.getName().equals("play")) played.add(file.name());
			return empty(m.getReturnType());
		});
	}

	private static Object identity(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("equals")) return proxy == args[0];
		if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
		return "double of " + proxy.getClass().getInterfaces()[0].getSimpleName();
	}

	private static Object empty(Class<?> type) {
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == boolean.class) return false;
		if (type == String.class) return "";
		return null;
	}
}
