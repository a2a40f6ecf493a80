package com.dravaren.talkingpandafree.texture;

import android.content.Context;

import com.dravaren.talkingpandafree.Panda;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The panda's frames in one region: FRAMES tiles a state, in the order of PANDA_EAT to PANDA_TALK.
 */
public class PandaTextureManager extends TextureControlManager
{
	public static final int FRAMES = 2;
	/**
	 * Must follow the order of the Panda state constants from PANDA_EAT.
	 */
	private static final String[] STATES = { "eat", "sleep", "wakeup", "stand", "smile", "talk" };

	public static TiledTextureRegion createPandaTextureRegion(final TextureManager textureManager,
			final Context context)
	{
		final String[] fileNames = new String[STATES.length * FRAMES];
		for (int i = 0; i < fileNames.length; i++)
		{
			// i = 0, 1, 2 gives eat1.png, eat2.png, sleep1.png.
			fileNames[i] = STATES[i / FRAMES] + (i % FRAMES + 1) + ".png";
		}
		return createTiledTextureRegionFromAsset(textureManager, context, fileNames);
	}

	// The wake-ups before eating or smiling show the wake-up frames.
	public static int getFirstTile(final int state)
	{
		// If the constants follow STATES, PANDA_STAND at index 3 starts at tile 3 * 2 = 6.
		return ((state > Panda.PANDA_TALK ? Panda.PANDA_WAKEUP : state) - Panda.PANDA_EAT) * FRAMES;
	}
}
