package com.dravaren.talkingpandafree.texture;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.dravaren.talkingpandafree.GameData;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureControlManager
{
	private static float xScale;
	private static float yScale;
	
	/**
	 * Utility to load a list of PNGs into a single TextureRegion. The first
	 * PNG is placed top left (0,0); the second (1,0) etc. until the final PNG.
	 * 
	 * @param textureManager
	 * @param context
	 * @param fileNames the PNGs to load, relative to "gfx/"
	 * @return a new TiledTextureRegion
	 */
	protected static TiledTextureRegion createTiledTextureRegionFromAsset(
			final TextureManager textureManager, final Context context,
			final String... fileNames) 
	{
		// Every PNG must fit in a 200x200 cell, the same size as Panda.X_SPRITE_SIZE.
		final int HEIGHT = 200;
		final int WIDTH = 200;
		
		// Sets the factory-wide base path, so it also affects other callers of the factory.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		final ITextureRegion[] textureRegions = new ITextureRegion[fileNames.length];

		// Side length of the square grid. For example, 4 files give sqrt 2 + 0.5 = 2.5, which
		// rounds to 3, so a 600x600 atlas.
		final int size = (int) Math.round(Math.sqrt(fileNames.length) + 0.5); // 2x2,3x3,4x4 etc.

		final BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(textureManager, WIDTH * size, HEIGHT * size, TextureOptions.NEAREST);

		// TTR objects are created but there is no dependent texture loaded yet

		int loader = 0;
		
		// Tiles fill left to right, then top to bottom, and both loops stop once every file is
		// placed, so the grid is never overrun.
		for (int y = 0; y < size; y++) 
		{
			for (int x = 0; x < size; x++) 
			{
				textureRegions[loader] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, context, fileNames[loader], x * WIDTH, y * HEIGHT);
				loader++;
				
				if (loader > fileNames.length - 1) 
				{
					break;
				}
			}
			
			if (loader > fileNames.length - 1) 
			{
				break;
			}
		}
		
		final TiledTextureRegion ttr = new TiledTextureRegion(textureAtlas, textureRegions);

		textureAtlas.load(); // load the Texture into memory immediately

		return ttr;
	}

	/**
	 * Creates the ratios by which the bitmap textures will be scaled by to fit on the screen properly
	 * @param context
	 */
	public static void spriteScale(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int deviceWidth = display.getWidth();
		int deviceHeight = display.getHeight();
		
		// A ratio above 1 means the screen is smaller than 480x800. A zero-sized display would
		// give infinity.
		xScale = (float)GameData.CAMERA_WIDTH/deviceWidth;
		yScale = (float)GameData.CAMERA_HEIGHT/deviceHeight;
	}
	
	/**
	 * Returns the ratio of the background texture width (480) to the screen width
	 */
	public static float getxScale()
	{
		return xScale;
	}
	
	/**
	 * Returns the ratio of the background texture height (800) to the screen height
	 */
	public static float getyScale()
	{
		return yScale;
	}
}
