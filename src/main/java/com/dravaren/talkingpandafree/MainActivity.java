/*
 * Runs a panda as a state machine of animations driven by the menu buttons, a sleep timer and the
 * microphone. setState is the one way into a state: it picks the tiles and loop count, cancels a
 * pending sleep and, on standing, arms the sleep timer and starts recording. A main-thread Handler
 * polls the recorder's peak amplitude every TIMER_INTERVAL. Sound above START_RECORD_VOLUME starts
 * timing, and a drop below STOP_RECORD_VOLUME stops the recorder on a background task and plays
 * the file back at PLAYING_SPEED while the panda talks. Each one-shot animation's end goes to
 * onAnimationFinished, which picks the next state.
 */
package com.dravaren.talkingpandafree;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.dravaren.talkingpandafree.sound.SoundManager;
import com.dravaren.talkingpandafree.texture.PandaTextureManager;
import com.dravaren.talkingpandafree.texture.TextureControlManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import java.io.File;
import java.io.IOException;

public class MainActivity extends SimpleBaseGameActivity implements IAnimationFinishedListener
{
	/**
	 * Main-looper handler that carries both the sleep timer and the microphone poll; onDestroy
	 * clears every message on it.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * One file reused for each utterance: each new recorder overwrites it, and the playback reads
	 * it back.
	 */
	private final String mSoundFile = Environment.getExternalStorageDirectory() + GameData.SOUND_FILE_NAME;
	private TiledTextureRegion mPandaTextureRegion;
	private Panda mPanda;
	/**
	 * Last state given to setState; the click handler, the poll and both animation callbacks
	 * branch on it.
	 */
	private int mState;
	/**
	 * Non-null from startRecorder until speech ends, prepare fails or onPause releases it.
	 */
	private MediaRecorder mRecorder;
	/**
	 * True from a resume with RECORD_AUDIO granted until the next pause; setState starts a
	 * recorder only while it is set.
	 */
	private boolean mListening;
	/**
	 * Uptime in ms when speech crossed the start volume, or 0 while no speech is being timed.
	 */
	private long mSpeechStart;
	/**
	 * Length of the last utterance in ms; setState turns it into the talk animation's loop count.
	 */
	private long mSpeechLength;

	/**
	 * Posted TIME_TO_SLEEP seconds ahead each time the panda stands; every setState removes it
	 * first.
	 */
	private final Runnable mSleep = new Runnable()
	{
		@Override
		public void run()
		{
			setState(Panda.PANDA_SLEEP);
		}
	};

	/**
	 * Reposts itself every TIMER_INTERVAL until onPause removes it, and keeps ticking even while
	 * no recorder exists.
	 */
	private final Runnable mListen = new Runnable()
	{
		@Override
		public void run()
		{
			if (mRecorder != null)
			{
				// getMaxAmplitude reports the peak since its previous call, so each tick sees only
				// the last interval.
				final int volume = mRecorder.getMaxAmplitude();
				// Timing starts only while standing, and only on a reading strictly above
				// START_RECORD_VOLUME; a reading equal to it does not count.
				if (mSpeechStart == 0 && mState == Panda.PANDA_STAND && volume > GameData.START_RECORD_VOLUME)
				{
					mSpeechStart = SystemClock.uptimeMillis();
				}
				else if (mSpeechStart != 0 && volume < GameData.STOP_RECORD_VOLUME)
				{
					// Ends on a reading strictly below STOP_RECORD_VOLUME, so readings between the
					// two thresholds keep timing. Example: a start at 1000 ms and a quiet reading
					// at 1600 ms give a length of 600.
					final long length = SystemClock.uptimeMillis() - mSpeechStart;
					// The recorder is detached before the task runs, so later ticks see null and
					// skip it while it stops.
					final MediaRecorder recorder = mRecorder;
					mRecorder = null;
					mSpeechStart = 0;
					doAsync(new IAsyncCallback()
					{
						@Override
						public void workToDo()
						{
							// stop finalises the file that onComplete plays.
							recorder.stop();
							recorder.release();
						}

						@Override
						public void onComplete()
						{
							// onComplete runs on the main thread after release, so playback reads
							// a finished file.
							SoundManager.getInstance(MainActivity.this).playFile(mSoundFile, GameData.PLAYING_SPEED);
							// Set before setState, which reads it to size the talk animation.
							mSpeechLength = length;
							setState(Panda.PANDA_TALK);
						}
					});
				}
			}
			mHandler.postDelayed(this, GameData.TIMER_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Asks for the microphone at start; listening waits for onResume to see the grant.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		{
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(GameData.CAMERA_WIDTH, GameData.CAMERA_HEIGHT),
				new Camera(0, 0, GameData.CAMERA_WIDTH, GameData.CAMERA_HEIGHT));
	}

	@Override
	protected void onSetContentView()
	{
		super.onSetContentView();
		// The button bar sits over the engine's view, pinned to the bottom edge, full width and
		// only as tall as its content.
		addContentView(View.inflate(this, R.layout.main, null),
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		final View.OnClickListener onClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When asleep, eat and hug first play a wake-up that onAnimationFinished continues
				// into eating or smiling, and sleep just wakes the panda.
				final boolean asleep = mState == Panda.PANDA_SLEEP;
				switch (v.getId())
				{
				case R.id.eat:
					setState(asleep ? Panda.PANDA_WAKEUP_EAT : Panda.PANDA_EAT);
					break;
				case R.id.hug:
					setState(asleep ? Panda.PANDA_WAKEUP_SMILE : Panda.PANDA_SMILE);
					break;
				case R.id.sleep:
					setState(asleep ? Panda.PANDA_WAKEUP : Panda.PANDA_SLEEP);
					break;
				// Any other id, here R.id.rate from the loop below, opens the rating dialog.
				default:
					new AlertDialog.Builder(MainActivity.this)
							.setTitle(R.string.like_dialog_title)
							.setMessage(R.string.like_dialog_message)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// The market URI names this app's package, so it opens its own
									// store page.
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=" + getPackageName())));
								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
				}
			}
		};
		// All four buttons share one listener, which tells them apart by view id.
		for (int id : new int[] { R.id.sleep, R.id.eat, R.id.hug, R.id.rate })
		{
			findViewById(id).setOnClickListener(onClick);
		}
	}

	@Override
	public void onCreateResources()
	{
		// Runs before onCreateScene, which reads getxScale and getyScale when it builds the Panda.
		TextureControlManager.spriteScale(this);
		mPandaTextureRegion = PandaTextureManager.createPandaTextureRegion(getTextureManager(), this);
		SoundManager.getInstance(this);
	}

	@Override
	public Scene onCreateScene()
	{
		final Scene scene = new Scene();
		mPanda = new Panda(true, TextureControlManager.getxScale(), TextureControlManager.getyScale(),
				mPandaTextureRegion, getVertexBufferObjectManager());
		scene.attachChild(mPanda);
		// setState animates mPanda, so the first state is set only once the sprite exists.
		setState(Panda.PANDA_STAND);
		return scene;
	}

	// The permission dialog pauses the activity, so this also starts listening once it is granted.
	@Override
	protected void onResume()
	{
		super.onResume();
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
		{
			mListening = true;
			if (mState == Panda.PANDA_STAND)
			{
				startRecorder();
			}
			mHandler.postDelayed(mListen, GameData.TIMER_INTERVAL);
		}
	}

	@Override
	protected void onPause()
	{
		// Stops the poll and drops any half-timed speech; the recorder is released without stop.
		mListening = false;
		mHandler.removeCallbacks(mListen);
		mSpeechStart = 0;
		if (mRecorder != null)
		{
			mRecorder.release();
			mRecorder = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Clears both runnables and any other pending message before the sounds are cleaned up.
		mHandler.removeCallbacksAndMessages(null);
		SoundManager.getInstance(this).cleanup();
		super.onDestroy();
	}

	/**
	 * Stops the sleep sound when leaving sleep, then plays FRAMES tiles from the state's first
	 * tile: talk runs a counted number of times, stand and sleep loop forever, and the rest play
	 * once.
	 */
	private void setState(final int state)
	{
		mHandler.removeCallbacks(mSleep);
		if (mState == Panda.PANDA_SLEEP)
		{
			SoundManager.getInstance(this).stopSound(SoundManager.SOUND_SLEEP);
		}
		mState = state;
		// Talk playback is speech length divided by PLAYING_SPEED; dividing by one run of frames
		// gives the loops. With 600 ms of speech, a speed of 2 and two frames of 100 ms: 300 / 200
		// = 1.
		final int loops = state == Panda.PANDA_TALK
				? (int) (mSpeechLength / GameData.PLAYING_SPEED / (PandaTextureManager.FRAMES * GameData.ANIMATION_FRAME_DELAY))
				: state == Panda.PANDA_STAND || state == Panda.PANDA_SLEEP ? AnimatedSprite.LOOP_CONTINUOUS : 0;
		// The wake-before-eat and wake-before-smile states share the plain wake-up tiles through
		// getFirstTile.
		final int first = PandaTextureManager.getFirstTile(state);
		final long[] durations = new long[PandaTextureManager.FRAMES];
		final int[] frames = new int[PandaTextureManager.FRAMES];
		for (int i = 0; i < frames.length; i++)
		{
			durations[i] = GameData.ANIMATION_FRAME_DELAY;
			frames[i] = first + i;
		}
		// Passing this routes the start and finish callbacks here, which play sounds and move to
		// the next state.
		mPanda.animate(durations, frames, loops, this);
		if (state == Panda.PANDA_STAND)
		{
			// Each return to standing restarts the full countdown; TIME_TO_SLEEP is in seconds.
			mHandler.postDelayed(mSleep, GameData.TIME_TO_SLEEP * 1000L);
			// Restarts listening after a talk detached the recorder, but only while resumed with
			// permission.
			if (mListening && mRecorder == null)
			{
				startRecorder();
			}
		}
	}

	/**
	 * Each animation starts its sound: eat and smile play once, and sleep loops (-1) until
	 * setState stops it.
	 */
	@Override
	public void onAnimationStarted(AnimatedSprite pSprite)
	{
		final SoundManager soundManager = SoundManager.getInstance(this);
		if (mState == Panda.PANDA_EAT)
		{
			soundManager.playSound(SoundManager.SOUND_EAT, 0);
		}
		else if (mState == Panda.PANDA_SMILE)
		{
			soundManager.playSound(SoundManager.SOUND_SMILE, 0);
		}
		else if (mState == Panda.PANDA_SLEEP)
		{
			soundManager.playSound(SoundManager.SOUND_SLEEP, -1);
		}
	}

	/**
	 * Wake-ups continue into eating or smiling; any other one-shot, talk included, returns to
	 * standing.
	 */
	@Override
	public void onAnimationFinished(AnimatedSprite pSprite)
	{
		setState(mState == Panda.PANDA_WAKEUP_EAT ? Panda.PANDA_EAT
				: mState == Panda.PANDA_WAKEUP_SMILE ? Panda.PANDA_SMILE : Panda.PANDA_STAND);
	}

	/**
	 * Creates the folder, then configures in MediaRecorder's required order of source, format,
	 * encoder and settings, prepare and start. If prepare throws IOException, the recorder is
	 * released and left null, so the poll does nothing until the next stand.
	 */
	private void startRecorder()
	{
		new File(mSoundFile).getParentFile().mkdirs();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRecorder.setAudioSamplingRate(GameData.SAMPLE_RATE);
		mRecorder.setOutputFile(mSoundFile);
		try
		{
			mRecorder.prepare();
			mRecorder.start();
		}
		catch (IOException e)
		{
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * workToDo runs on an AsyncTask worker, then onComplete on the main thread.
	 */
	private void doAsync(final IAsyncCallback callback)
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				callback.workToDo();
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				callback.onComplete();
			}
		}.execute();
	}
}
