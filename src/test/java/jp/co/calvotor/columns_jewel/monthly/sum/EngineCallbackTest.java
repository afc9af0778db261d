/*
 * Plays the native engine's side under Robolectric: each test calls the renderer's public
 * callbacks as the engine would. Results are checked in the GL calls, textures and quads TestHost
 * records, in the media and vibration shadows, or in the calls passed on to the engine. Covered
 * are the loading frames and asset copy, sound and vibration, story scripts and their text,
 * text-set draws, and the sine table and number layout.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** The engine's part is played by the test: it calls the renderer's public methods as the engine would. */
@RunWith(RobolectricTestRunner.class)
public class EngineCallbackTest {
	private final TestHost host = new TestHost();

	/** The game as SaveDataClickListener leaves it, past the certification, its first frame drawn. */
	private ColumnsActivity certified() {
		ColumnsActivity activity = TestHost.launch();
		// Leaving certification mode directly sends frames straight to the game's loading path.
		activity.networkMode = false;
		host.frame(activity);
		return activity;
	}

	@Test
	public void framesCopyTheAssetsLoadTheTextSetsThenWaitForTheKeyguardAndDrawTheEngine() throws Exception {
		ColumnsActivity activity = TestHost.launch();
		// With the ringer on vibrate and the keyguard restricting input, the frames below must not
		// reach the engine's draw.
		activity.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
		shadowOf(keyguard).setinRestrictedInputMode(true);
		activity.renderer.onSurfaceCreated(host.gl, null);
		activity.networkMode = false;

		host.frame(activity);
		// 16384 is GL_COLOR_BUFFER_BIT; the loading screen draws one element batch for each
		// loading text entry.
		assertTrue(host.glCalls.contains("glClear 16384"));
		assertEquals(MonthlyTextTables.loadingText.length, host.glCalls.stream().filter(call -> call.startsWith("glDrawElements")).count());

		// The copy is awaited through the assets_copy preference, polled at most 100 times 50 ms
		// apart.
		for (int wait = 0; wait < 100 && !activity.getSharedPreferences("pref", 0).getBoolean("assets_copy", false); wait++) {
			Thread.sleep(50);
		}
		assertTrue(new File("/data/data/" + activity.getPackageName() + "/data/str/ss6.dat").isFile());
		for (int frame = 0; frame < 20; frame++) {
			host.frame(activity);
		}
		// The text sets have loaded and a GC is requested, yet the engine has not drawn while
		// input is restricted.
		assertTrue(SpriteLabels.isGcRequested());
		assertEquals("ndkSurfaceCreated", TestHost.engine());

		shadowOf(keyguard).setinRestrictedInputMode(false);
		List<String> engine = TestHost.recordEngine();
		host.frame(activity);
		host.frame(activity);
		// Once unlocked, the two frames pass exactly these calls in this order: the audio mode for
		// the vibrate ringer, then a draw.
		assertEquals(List.of("ndkSetAudioMode 1", "ndkDrawFrame"), engine);
	}

	@Test
	public void aCopyPassThatCannotWriteLeavesTheAssetsUnmarked() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File blocked = new File("/data/data/copy-test/data/str");
		blocked.getParentFile().mkdirs();
		// A plain file where the str directory belongs makes the copy fail.
		blocked.createNewFile();
		try {
			new AssetCopier(app.getAssets(), new ContextWrapper(app) {
				@Override
				public String getPackageName() {
					return "copy-test";
				}
			}).run();
			// A failed pass leaves the preference unset.
			assertFalse(app.getSharedPreferences("pref", 0).getBoolean("assets_copy", false));
		}
		finally {
			// Deletes the file, then each parent directory in turn, up to but not including
			// /data/data.
			for (File file = blocked; !file.getPath().equals("/data/data"); file = file.getParentFile()) {
				file.delete();
			}
		}
	}

	@Test
	public void soundPlaysTheNamedTracksAtTheSetVolume() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Data sources become "offset N" strings, so a track is known by its offset in the asset
		// file; source builds the expected value the same way.
		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
		ColumnsActivity activity = TestHost.launch();
		ColumnsGLRenderer renderer = activity.renderer;
		// The last player the activity created plays both the jingle and the music.
		ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));

		renderer.setVolume(3);
		renderer.playJINGLE(6);
		assertEquals(source(activity, "win.ogg"), player.getDataSource());
		// Volume level 3 gives 0.5 on the player.
		assertEquals(0.5f, player.getLeftVolume(), 0);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// TestHost's media info gives every track 300 ms, so after 400 ms the jingle has ended
		// while the music below still plays.
		assertFalse(player.isReallyPlaying());

		renderer.playBGM(1);
		assertEquals(source(activity, "m04.ogg"), player.getDataSource());
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(player.isReallyPlaying());

		renderer.playBGM(0);
		renderer.stopBGM();
		assertFalse(player.isReallyPlaying());

		renderer.playSE(2);
		SoundPool pool = (SoundPool)field(field(renderer, "soundManager"), "soundPool");
		// One playback on the renderer's private SoundPool, read by reflection: 0.5 on each side,
		// no loop, normal rate.
		assertEquals(List.of(new ShadowSoundPool.Playback(0, 0.5f, 0.5f, 7, 0, 1.0f)), field(shadowOf(pool), "playedSounds"));
	}

	private static DataSource source(ColumnsActivity activity, String name) throws Exception {
		try (AssetFileDescriptor file = activity.getAssets().openFd("snd/" + name)) {
			return DataSource.toDataSource("offset " + file.getStartOffset());
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void playVibrateVibratesForTheGivenTime() {
		ColumnsActivity activity = TestHost.launch();
		activity.renderer.playVibrate(150);
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(150, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void storyScriptsLoadAndTheirLinesRenderOnceUntilTheFirstLineChanges() {
		ColumnsGLRenderer renderer = certified().renderer;
		String[] lines = ScriptResources.getStrings();
		for (int script = 1; script <= 6; script++) {
			// Each script from 1 to 6 loads, and its first line lands in slot 0 of the shared
			// string array.
			renderer.readAdvData(script);
			renderer.makeAdvScrmsg(0, 0, 2);
			assertEquals("ストーリー" + script, lines[0]);
		}
		renderer.readAdvData(0);
		renderer.readAdvData(7);
		lines[7] = "kept";
		// Reading 0 and 7 leaves script 6 in place: slots 5 and 6 get its lines and slot 7 keeps
		// what was put there.
		renderer.makeAdvScrmsg(0, 5, 2 + 12);
		assertEquals("仮のテキストです。", lines[5]);
		assertEquals("ss6.dat の終わり", lines[6]);
		assertEquals("kept", lines[7]);

		renderer.makeAdvScrmsg(0, 0, 2);
		renderer.drawStringAdv(0, 10, 30, Color.WHITE);
		TextTexture text = ScriptResources.getTexture();
		Bitmap rendered = text.getBitmap();
		// The text is drawn with its corner at the given x and y.
		assertEquals(10, host.vertices.get(host.vertices.size() - 1)[0], 0);
		assertEquals(30, host.vertices.get(host.vertices.size() - 1)[1], 0);
		renderer.drawStringAdv(0, 10, 30, Color.WHITE);
		// Drawing the same first line again reuses the bitmap already rendered.
		assertSame(rendered, text.getBitmap());

		renderer.readAdvData(1);
		renderer.makeAdvScrmsg(0, 0, 2);
		// Another script changes the first line, so the cached text no longer matches and the next
		// draw renders a new bitmap.
		assertFalse(ScriptResources.hasMatchingFirstString());
		renderer.drawStringAdv(0, 10, 30, Color.WHITE, 3);
		assertNotSame(rendered, text.getBitmap());
		assertTrue(ScriptResources.hasMatchingFirstString());
	}

	@Test
	public void drawStringCallsDrawTheirTextSetsFramesWhereTheEngineAsks() {
		ColumnsGLRenderer renderer = certified().renderer;
		for (int type = 0; type <= 16; type++) {
			// Loads all 17 sets, 0 to 16, so each draw below has its texture.
			SpriteLabels.loadSet(host.gl, type);
		}

		renderer.drawStringHelpText(12, 40, 1, 0);
		assertEquals(12, lastQuad()[0], 0);
		assertEquals(40, lastQuad()[1], 0);
		renderer.drawStringLine(120, 50, 2, 3);
		assertQuad(50, 120);
		assertFrame(2);
		renderer.drawStringMultiLine(90, 60, 1, 2, 7);
		assertQuad(60, 90);
		renderer.drawStringPuzzle(100, 70, 4);
		assertQuad(70, 100);
		renderer.drawStringMenu(2, 0, 80);
		// The menu draws center their quad at x = 120 though no x of 120 is passed in.
		assertQuad(80, 120);
		renderer.drawStringHelpMenu(0, 90);
		assertQuad(90, 120);
		renderer.drawStringOpMenu(0, 100);
		assertQuad(100, 120);

		int quads = host.vertices.size();
		// 407 right-aligned at 200 gives three digit quads, the last ending at x = 200.
		renderer.drawStringNumbers(200, 110, 407, SpriteLabels.SCORE_ALIGN_RIGHT);
		assertEquals(quads + 3, host.vertices.size());
		assertEquals(200, lastQuad()[2], 1);
		for (int digit = 0; digit < 3; digit++) {
			float[] coords = host.texCoords.get(quads + digit);
			// Each digit's rows start digit × cell height down the strip: 4, 0 and 7 cell heights
			// in turn.
			assertEquals(new int[] { 4, 0, 7 }[digit] * (coords[5] - coords[1]), coords[1], 1e-4);
		}
	}

	private float[] lastQuad() {
		return host.vertices.get(host.vertices.size() - 1);
	}

	/** The last quad stands at y, its middle at x, with the texture bound to it. */
	private void assertQuad(float y, float middleX) {
		float[] quad = lastQuad();
		assertEquals(y, quad[1], 0);
		assertTrue(quad[5] > quad[1]);
		assertEquals(middleX, (quad[0] + quad[2]) / 2, 1);
		assertTrue(host.texCoords.get(host.texCoords.size() - 1)[6] > 0);
	}

	/** The last quad shows frame n of its set: its rows start n frame heights down. */
	private void assertFrame(int frame) {
		float[] coords = host.texCoords.get(host.texCoords.size() - 1);
		// coords[1] is the top texture row and coords[5] − coords[1] the height of one frame.
		assertEquals(frame * (coords[5] - coords[1]), coords[1], 1e-4);
	}

	@Test
	public void sineAndNumberLayoutRules() {
		// A full turn is 4096 units and the values are scaled by 4096: quarter turns give 0, 4096,
		// 0 and −4096.
		assertArrayEquals(new int[] { 0, 4096, 0, -4096 }, new int[] {
				SineTable.lookupSine(0), SineTable.lookupSine(1024), SineTable.lookupSine(2048), SineTable.lookupSine(3072) });
		// Negative angles wrap: −1024 is three quarters of a turn and −3072 one quarter.
		assertEquals(-4096, SineTable.lookupSine(-1024));
		assertEquals(4096, SineTable.lookupSine(-3072));

		certified();
		SpriteLabels.loadSet(host.gl, 16);
		SpriteLabels.drawNumber(host.gl, 100, 0, 42, SpriteLabels.SCORE_ALIGN_LEFT);
		// Left alignment starts the first of the two digits at x.
		assertEquals(100, host.vertices.get(host.vertices.size() - 2)[0], 0);
		SpriteLabels.drawNumber(host.gl, 100, 0, 42, SpriteLabels.SCORE_ALIGN_RIGHT);
		assertEquals(100, lastQuad()[2], 1);
		SpriteLabels.drawNumber(host.gl, 100, 0, 42, SpriteLabels.SCORE_ALIGN_CENTER);
		assertEquals(100, (host.vertices.get(host.vertices.size() - 2)[0] + lastQuad()[2]) / 2, 1);
		int quads = host.vertices.size();
		// An unknown alignment, 3, draws nothing.
		SpriteLabels.drawNumber(host.gl, 100, 0, 42, 3);
		assertEquals(quads, host.vertices.size());
	}
}
