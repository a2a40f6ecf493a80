/*
 * Robolectric tests drive MainActivity through its buttons and a fake microphone, then check which
 * tile the panda shows and which sounds play. setUp grants RECORD_AUDIO, runs the activity to
 * resumed, and reaches the private mPanda and SoundManager's static mSoundPool by reflection. Time
 * moves only through idle, which runs the paused main looper's due messages, so the sprite's
 * finish timers and the activity's sleep and listen runnables fire at exact moments. The two
 * shadows let a test set the microphone level and see the last stopped stream.
 */
package com.dravaren.talkingpandafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;

import com.dravaren.talkingpandafree.sound.SoundManager;
import com.dravaren.talkingpandafree.texture.PandaTextureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { MainActivityTest.ShadowMicrophone.class, MainActivityTest.ShadowStop.class })
public class MainActivityTest
{
	// Time of one run of the panda's frames, after which a one-shot animation finishes.
	private static final long FRAMES = PandaTextureManager.FRAMES * GameData.ANIMATION_FRAME_DELAY;
	private static final String SOUND_FILE = Environment.getExternalStorageDirectory() + GameData.SOUND_FILE_NAME;

	// The microphone: Robolectric's MediaRecorder only hears silence.
	@Implements(MediaRecorder.class)
	public static class ShadowMicrophone extends ShadowMediaRecorder
	{
		/**
		 * Level every getMaxAmplitude call returns; static, so setUp resets it to silence.
		 */
		static int sVolume;

		@Implementation
		protected int getMaxAmplitude()
		{
			return sVolume;
		}
	}

	// Robolectric's SoundPool keeps no record of stop.
	@Implements(SoundPool.class)
	public static class ShadowStop extends ShadowSoundPool
	{
		/**
		 * Stream id given to the last stop call.
		 */
		static int sStream;

		@Implementation
		protected void stop(int streamID)
		{
			sStream = streamID;
		}
	}

	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private Panda mPanda;
	private ShadowSoundPool mSoundPool;

	@Before
	public void setUp() throws Exception
	{
		ShadowMicrophone.sVolume = 0;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// setup runs create, start and resume, so listening has begun when a test starts.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		mPanda = (Panda) field(MainActivity.class, mActivity, "mPanda");
		mSoundPool = shadowOf((SoundPool) field(SoundManager.class, null, "mSoundPool"));
	}

	// Reads a private field by reflection; a null owner reads a static one.
	private static Object field(Class<?> type, Object owner, String name) throws Exception
	{
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@After
	public void tearDown()
	{
		// Pausing stops the poll and releases the recorder before destroy.
		mController.pause().stop().destroy();
	}

	private void idle(long millis)
	{
		// Advances the main looper's clock and runs everything due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void click(int id)
	{
		mActivity.findViewById(id).performClick();
		// idle(0) runs whatever the click posted.
		idle(0);
	}

	private void assertShows(int state)
	{
		// The stub sprite shows only a state's first tile, so the current tile tells the state.
		assertEquals(PandaTextureManager.getFirstTile(state), mPanda.getCurrentTileIndex());
	}

	@Test
	public void startsWithThePandaStandingAndTheMenu()
	{
		// TextureControlManager's grid: 12 frames fill three rows of four; a tile each.
		assertEquals(12, PandaTextureManager.createPandaTextureRegion(null, mActivity).getTileCount());
		assertShows(Panda.PANDA_STAND);
		for (int id : new int[] { R.id.sleep, R.id.eat, R.id.hug, R.id.rate })
		{
			assertTrue(mActivity.findViewById(id).isShown());
		}
	}

	@Test
	public void eatsAndSmilesThenStands()
	{
		click(R.id.eat);
		assertShows(Panda.PANDA_EAT);
		assertTrue(mSoundPool.wasResourcePlayed(R.raw.eat));
		// One run later the eat finishes and onAnimationFinished returns to standing.
		idle(FRAMES);
		assertShows(Panda.PANDA_STAND);
		click(R.id.hug);
		assertShows(Panda.PANDA_SMILE);
		assertTrue(mSoundPool.wasResourcePlayed(R.raw.smile));
		idle(FRAMES);
		assertShows(Panda.PANDA_STAND);
	}

	@Test
	public void sleepsByTheButtonOrWhenLeftAloneAndWakesUp()
	{
		click(R.id.sleep);
		assertShows(Panda.PANDA_SLEEP);
		// Sleep's sound is played looping.
		assertEquals(-1, mSoundPool.getResourcePlaybacks(R.raw.sleep).get(0).loop);
		click(R.id.hug);
		// Hugging while asleep first plays the wake-up and stops the sleep stream.
		assertShows(Panda.PANDA_WAKEUP);
		assertEquals(1, ShadowStop.sStream); // the stream that Robolectric's play gives
		idle(FRAMES);
		assertShows(Panda.PANDA_SMILE);
		// The smile ends after FRAMES and the sleep countdown starts from that stand, so 1 ms
		// short of it the panda still stands.
		idle(FRAMES + GameData.TIME_TO_SLEEP * 1000L - 1);
		assertShows(Panda.PANDA_STAND);
		idle(1);
		assertShows(Panda.PANDA_SLEEP);
		click(R.id.eat);
		assertShows(Panda.PANDA_WAKEUP);
		idle(FRAMES);
		assertShows(Panda.PANDA_EAT);
	}

	@Test
	public void repeatsOnlyWhatIsLouderThanStartUntilItIsQuieterThanStop()
	{
		// AsyncTask work runs inline, so the recorder stops without a worker thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A level equal to START is not louder, so no timing starts and the quiet reading after it
		// changes nothing.
		ShadowMicrophone.sVolume = GameData.START_RECORD_VOLUME;
		idle(GameData.TIMER_INTERVAL * 2);
		ShadowMicrophone.sVolume = GameData.STOP_RECORD_VOLUME - 1;
		idle(GameData.TIMER_INTERVAL);
		assertShows(Panda.PANDA_STAND);
		// Just louder starts timing; readings at STOP are not quieter, so five more ticks keep
		// timing.
		ShadowMicrophone.sVolume = GameData.START_RECORD_VOLUME + 1;
		idle(GameData.TIMER_INTERVAL);
		ShadowMicrophone.sVolume = GameData.STOP_RECORD_VOLUME;
		idle(GameData.TIMER_INTERVAL * 5);
		assertShows(Panda.PANDA_STAND);
		// The first reading below STOP ends six intervals of speech and starts the talk.
		ShadowMicrophone.sVolume = GameData.STOP_RECORD_VOLUME - 1;
		idle(GameData.TIMER_INTERVAL);
		assertShows(Panda.PANDA_TALK);
		mSoundPool.notifyPathLoaded(SOUND_FILE, true);
		assertEquals(GameData.PLAYING_SPEED, mSoundPool.getPathPlaybacks(SOUND_FILE).get(0).rate, 0);
		// Six readings of speech: the talk ends within one run of its frames after that time.
		idle((long) (GameData.TIMER_INTERVAL * 6 / GameData.PLAYING_SPEED) - 1);
		assertShows(Panda.PANDA_TALK);
		idle(FRAMES);
		assertShows(Panda.PANDA_STAND);
	}

	@Test
	public void rateOpensTheMarketPageOnOkOnly()
	{
		// Cancel closes the dialog without starting any activity.
		click(R.id.rate);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		click(R.id.rate);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		final Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dravaren.talkingpandafree", intent.getDataString());
	}
}
