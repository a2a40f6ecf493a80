// AndEngine stand-in: a tile a region.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion implements ITiledTextureRegion
{
	private final ITextureRegion[] mTextureRegions;

	/**
	 * Keeps only the regions; AndEngine also keeps the texture.
	 */
	public TiledTextureRegion(BitmapTextureAtlas pTexture, ITextureRegion... pTextureRegions)
	{
		mTextureRegions = pTextureRegions;
	}

	@Override
	public int getTileCount()
	{
		return mTextureRegions.length;
	}
}
