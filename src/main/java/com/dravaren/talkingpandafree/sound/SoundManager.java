package com.dravaren.talkingpandafree.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dravaren.talkingpandafree.R;

import java.util.HashMap;

/**
 * a singleton for controlling game sounds.
 */
public class SoundManager
{
	
	public static final String SOUND_SLEEP = "sleep";
	public static final String SOUND_EAT = "eat";
	public static final String SOUND_SMILE = "smile";
	
	private static SoundManager _instance;
	
	private static SoundPool mSoundPool;
	private static HashMap<String, Integer> mSoundPoolMap;
	private static HashMap<String, Integer> mStreamMap = new HashMap<String, Integer>();
	private static int mFileId;
	private static AudioManager  mAudioManager;
	private static Context mContext;
	
	/**
	 * 
	 * @param context the context used to load the sounds
	 */
	private SoundManager(Context context)
	{
		mContext= context;
		// Up to six streams can play at once on the music stream, so playSound's volume follows
		// the same stream.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<String, Integer>();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		
		// SoundPool.load returns IDs at once, but decoding runs in the background, so a sound
		// played straight after startup may be silent.
		mSoundPoolMap.put(SOUND_SMILE, mSoundPool.load(mContext, R.raw.smile, 1));
		mSoundPoolMap.put(SOUND_SLEEP, mSoundPool.load(mContext, R.raw.sleep, 1));
		mSoundPoolMap.put(SOUND_EAT, mSoundPool.load(mContext, R.raw.eat, 1));
	}
	
	/**
	 * this will not actually create a new instance of SoundManager. rather
	 * it will return the current instance or if there is no current instance 
	 * it will initialize the instance.
	 */
	public synchronized static SoundManager getInstance(Context context)
	{
		// Only the first context passed is kept; later calls ignore their argument until cleanup
		// clears the instance.
		if(_instance==null)
		{
			_instance= new SoundManager(context);
		}
		return _instance;
	}
	
	/**
	 * 
	 * @param soundID the SoundManager constant that identifies which sound should be played
	 * @param loops how many additional times you would like to have the media played through
	 * 				ie: set loops to 1 to play 2 times, loops to 2 for 3 times etc set to -1 
	 * 				for the media to loop indefinitely.
	 */
	public void playSound(String soundID,int loops)
	{
		final float volume = getVolume();
		// Unboxing throws NullPointerException if soundID is not one of the SOUND_ constants.
		mStreamMap.put(soundID, mSoundPool.play(mSoundPoolMap.get(soundID),volume,volume,1,loops,1.0f));
	}
	
	/**
	 * Plays a sound file once it has loaded.
	 * @param rate the playback rate, 0.5 to 2.0
	 */
	public void playFile(String path, final float rate)
	{
		mSoundPool.unload(mFileId);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
			{
				if(sampleId==mFileId)
				{
					final float volume = getVolume();
					soundPool.play(sampleId,volume,volume,1,0,rate);
				}
			}
		});
		mFileId = mSoundPool.load(path, 1);
	}
	
	private float getVolume()
	{
		float volume;
		// Scales the current music volume to 0..1. For example, 9 of 15 gives 0.6 for both
		// channels.
		volume= mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume/=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return volume;
	}
	
	/**
	 * 
	 * @param soundID the SoundManager constant that identifies which sound should be stopped
	 */
	public void stopSound(String soundID)
	{
		mSoundPool.stop(mStreamMap.get(soundID));
	}
	
	/**
	 * call to clean up the sound manager
	 */
	public void cleanup()
	{
		mSoundPool.autoPause();
		mSoundPool.release();
		// After cleanup every instance method fails until getInstance builds a new manager.
		mSoundPool=null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance=null;
	}
}
