package com.dravaren.talkingpandafree;

/**
 * Fixed settings shared across the game; values above END USER OPTIONS are meant for tuning.
 */
public class GameData {
	// USER OPTIONS
	public static final int TIME_TO_SLEEP = 10;

	public static final float PLAYING_SPEED = 1.8f;
	// CHANGE RECORD VOLUME TO CHANGE SENSITIVITY

	// END USER OPTIONS

	// START GAME DATA
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;
	public static final int UNIT_SIZE = 200;

	public static final int TIMER_INTERVAL = 200; // update records state
	/**
	 * The stop threshold sits well below the start threshold (800 against 5000), so a quieter
	 * level ends a recording than starts one.
	 */
	public static final int STOP_RECORD_VOLUME = 800;
	public static final int START_RECORD_VOLUME = 5000;
	public static final int GLASS_TOP_OFFSET = 30;
	public static final int GLASS_LEFT_OFFSET = 50;
	/**
	 * Samples per second, 44100.
	 */
	public static final int SAMPLE_RATE = 44100;
	public static final String SOUND_FILE_NAME = "/Android/data/com.dravaren.talkingpandafree/sound.3gp";
	public static final int ANIMATION_FRAME_DELAY = 100;
}
