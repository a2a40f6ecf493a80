// AndEngine stand-in: no GL, nothing to load.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas
{
	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions)
	{
	}

	/**
	 * Empty here; AndEngine's load hands the atlas to its TextureManager.
	 */
	public void load()
	{
	}
}
