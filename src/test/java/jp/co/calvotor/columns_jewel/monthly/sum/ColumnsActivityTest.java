/*
 * Checks the activity's wiring under Robolectric: the game view and renderer it sets up, the start
 * of the certification on the first frame, input that travels through the GL thread to the engine,
 * the quit dialog's answers, and the pause and resume cycle. What reached the engine is read
 * through TestHost.engine, the last call recorded in a system property.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ColumnsActivityTest {
	@Test
	public void startShowsTheGameViewAndBeginsTheCertification() {
		ColumnsActivity activity = TestHost.launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.view, content.getChildAt(0));
		assertSame(activity.renderer, activity.view.renderer);

		// The first frame opens the certification spinner and moves the state from 1 to 2.
		new TestHost().frame(activity);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, activity.networkState);
	}

	@Test
	public void touchScrollTapAndBackReachTheEngineThroughTheGlThread() throws Exception {
		ColumnsActivity activity = TestHost.launch();
		ColumnsGLSurfaceView view = activity.view;
		long down = SystemClock.uptimeMillis();

		touch(view, down, MotionEvent.ACTION_DOWN, 10, 20);
		// A press and release at one point arrives as a tap at that point.
		touch(view, down, MotionEvent.ACTION_UP, 10, 20);
		assertEquals("ndkonSingleTapUp 10 20", drained(view));

		touch(view, down, MotionEvent.ACTION_DOWN, 10, 20);
		touch(view, down, MotionEvent.ACTION_MOVE, 30, 60);
		// A scroll carries the down point, the current point and then the down point minus the
		// current one: 10 − 30 = −20 and 20 − 60 = −40.
		assertEquals("ndkonScroll 10 20 30 60 -20 -40", drained(view));
		touch(view, down, MotionEvent.ACTION_UP, 30, 60);
		// Lifting after a scroll reports only the release, not a tap.
		assertEquals("ndkonUp", drained(view));

		// The back key is consumed and reaches the engine as a key-down.
		assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("ndkonKeyDown", drained(view));
	}

	private static void touch(ColumnsGLSurfaceView view, long down, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Waits until the GL thread has run every event queued so far; returns what reached the engine. */
	private static String drained(ColumnsGLSurfaceView view) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Events queued on the GL thread run in order, so once this one counts down the earlier
		// ones have reached the engine.
		view.queueEvent(done::countDown);
		// The bound makes a stalled GL thread fail the test instead of hanging it.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return TestHost.engine();
	}

	@Test
	public void confirmQuitAsksAndTheAnswerReachesTheEngine() {
		ColumnsActivity activity = TestHost.launch();
		AlertDialog quit = (AlertDialog)activity.dialog;

		activity.renderer.confirmQuit();
		ShadowLooper.idleMainLooper();
		assertTrue(quit.isShowing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("ndkQuitYes", TestHost.engine());

		activity.renderer.confirmQuit();
		ShadowLooper.idleMainLooper();
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("ndkQuitNo", TestHost.engine());

		activity.renderer.confirmQuit();
		ShadowLooper.idleMainLooper();
		// Cleared so the value checked next can come only from the cancel, not from the earlier
		// No.
		System.clearProperty("ColumnsJNI.last");
		quit.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals("ndkQuitNo", TestHost.engine());

		new TestHost().frame(activity);
		activity.renderer.quit();
		// quit kills the process; under Robolectric the kill is only recorded.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void pauseAndResumeReleaseAndReloadSoundAndANewSurfaceReloadsTextSets() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<ColumnsActivity> controller = TestHost.start(new Intent(Intent.ACTION_MAIN));
		ColumnsGLRenderer renderer = controller.get().renderer;
		renderer.playBGM(0);
		assertTrue(players.get(0).isPlaying());

		// Pausing stops the music and releases the player, leaving it in the end state.
		controller.pause();
		assertEquals("ndkPause", TestHost.engine());
		assertFalse(players.get(0).isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		controller.resume();
		assertEquals("ndkResume", TestHost.engine());
		// Resuming builds a second player, since the paused one was released.
		assertEquals(2, players.size());

		TestHost host = new TestHost();
		SpriteLabels.initialize();
		SpriteLabels.loadLogo(host.gl);
		host.glCalls.clear();
		// A new surface loads the textures again: glGenTextures is called with count 1 and offset
		// 0, its array argument left out of the record.
		renderer.onSurfaceCreated(host.gl, null);
		assertTrue(host.glCalls.contains("glGenTextures 1 0"));
		assertEquals("ndkSurfaceCreated", TestHost.engine());
	}
}
