package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.Intent;

import certification.CertificationServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part in the tests: starts the activity as the launcher would and plays the GL
 * thread, which never gets a surface under Robolectric.
 */
final class TestHost {
	/** Each GL call made, as "name arg arg…"; a buffer argument is left out. */
	final List<String> glCalls = new ArrayList<>();
	/** The corners handed to glVertexPointer and glTexCoordPointer, one array a quad. */
	final List<float[]> vertices = new ArrayList<>();
	final List<float[]> texCoords = new ArrayList<>();
	final GL10 gl;
	private int nextTexture = 1;

	TestHost() {
		gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args) {
				if (arg instanceof FloatBuffer) {
					FloatBuffer values = ((FloatBuffer)arg).duplicate();
					float[] copy = new float[values.remaining()];
					values.get(copy);
					(method.getName().equals("glVertexPointer") ? vertices : texCoords).add(copy);
				}
				else if (arg instanceof int[] && method.getName().equals("glGenTextures")) {
					((int[])arg)[0] = nextTexture++;
				}
				else if (!(arg instanceof Buffer)) {
					call.append(' ').append(arg);
				}
			}
			glCalls.add(call.toString());
			return null;
		});
	}

	/** Starts ColumnsActivity through create, start and resume, with media info for its sounds. */
	static ColumnsActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	static ColumnsActivity launch(Intent intent) {
		return start(intent).get();
	}

	static ActivityController<ColumnsActivity> start(Intent intent) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		intent.setClassName("jp.co.calvotor.columns_jewel.monthly.sum", ColumnsActivity.class.getName());
		return Robolectric.buildActivity(ColumnsActivity.class, intent).setup();
	}

	/** Starts the certification server stand-in and points the JVM's HTTP proxy at it. */
	static HttpServer startServer() throws IOException {
		return proxyTo(CertificationServer.start(0));
	}

	static HttpServer proxyTo(HttpServer server) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		return server;
	}

	/** Draws frames until the certification has shown its answer. */
	void runCheck(ColumnsActivity activity) {
		for (int frame = 0; frame < 10 && activity.networkState != 7; frame++) {
			frame(activity);
		}
	}

	/** Draws one frame on the renderer, then runs what it posted to the UI thread. */
	void frame(ColumnsActivity activity) {
		activity.renderer.onDrawFrame(gl);
		ShadowLooper.idleMainLooper();
	}

	/** What the engine stand-in last received. */
	static String engine() {
		return System.getProperty("ColumnsJNI.last");
	}

	/** From now on keeps, in order, every call that reaches the engine stand-in. */
	static List<String> recordEngine() {
		List<String> calls = new ArrayList<>();
		Properties recording = new Properties() {
			@Override
			public synchronized Object setProperty(String key, String value) {
				if (key.equals("ColumnsJNI.last")) {
					calls.add(value);
				}
				return super.setProperty(key, value);
			}
		};
		recording.putAll(System.getProperties());
		System.setProperties(recording);
		return calls;
	}
}
