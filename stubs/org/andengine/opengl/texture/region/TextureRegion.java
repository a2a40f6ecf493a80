// AndEngine stand-in: nothing is drawn.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion implements ITextureRegion
{
	/**
	 * Keeps nothing, unlike AndEngine, which stores the atlas, position and size.
	 */
	public TextureRegion(BitmapTextureAtlas pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight)
	{
	}
}
