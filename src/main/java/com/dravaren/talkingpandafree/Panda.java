/*
 * Panda is an AnimatedSprite drawn at a fixed spot and scaled evenly on both axes from a pair of
 * screen ratios. The animate overloads pass their timing arguments straight to AnimatedSprite.
 * Each one wraps the caller's IAnimationFinishedListener in an engine IAnimationListener that
 * forwards only the start and finish events, always naming this Panda as the sprite.
 */
package com.dravaren.talkingpandafree;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Panda extends AnimatedSprite
{
	/**
	 * Fixed position used by the scaling constructor, which moves the sprite here after creating
	 * it at (0,0).
	 */
	private final int X_POSITION = 160;
	private final int Y_POSITION = 345;
	private final float SCALE = 2.0f;
	
	public static final int X_SPRITE_SIZE = 200;
	public static final int Y_SPRITE_SIZE = 200;
	
	/**
	 * Numeric codes for panda states; nothing in this class reads them.
	 */
	public static final int PANDA_EAT = 1;
	public static final int PANDA_SLEEP = 2;
	public static final int PANDA_WAKEUP = 3;
	public static final int PANDA_STAND = 4;
	public static final int PANDA_SMILE = 5;
	public static final int PANDA_TALK = 6;
	public static final int PANDA_WAKEUP_EAT = 7;
	public static final int PANDA_WAKEUP_SMILE = 8;
	
	public Panda(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject) {
		super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
	}
	
	/**
	 * The scale is always the larger ratio divided by the smaller, so it is at least 1 and is then
	 * doubled. For example, xScale 1.5 and yScale 1.0 give 1.5, so both scale fields become 3.0.
	 * Equal ratios give 2.0.
	 */
	public Panda(final boolean visible, final float xScale, final float yScale,
					final TiledTextureRegion textureRegion,
					final VertexBufferObjectManager vbom)
	{
		super(0, 0, textureRegion,vbom);
		float scale;
		setPosition(X_POSITION,Y_POSITION);
		setVisible(visible);
		if(xScale>yScale)
		{
			scale = xScale/yScale;
			mScaleX = scale*SCALE;
			mScaleY = scale*SCALE;
		}
		else if(xScale==yScale)
		{
			scale = 1.0f;
			mScaleX = scale*SCALE;
			mScaleY = scale*SCALE;
		}
		else
		{
			scale=(yScale/xScale);
			mScaleX = scale*SCALE;
			mScaleY = scale*SCALE; 
		}
	}
	
	/**
	 * Plays every tile at one frame duration, either looping or once. The listener is told when
	 * the animation starts and when it finishes.
	 */
	public void animate(long pFrameDurationEach, boolean pLoop,
			final IAnimationFinishedListener pAnimationListener)
	{
		super.animate(pFrameDurationEach, pLoop, new IAnimationListener()
		{
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				pAnimationListener.onAnimationStarted(Panda.this);
			}

			// Frame and loop events are dropped because the wrapped listener has no methods for
			// them.
			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimationListener.onAnimationFinished(Panda.this);
			}
			
		});
	}
	
	/**
	 * Plays the listed tile indices with matching per-frame durations, repeating pLoop times.
	 */
	public void animate(long[] pFrameDurationEach, int[] pFrames, int pLoop,
			final IAnimationFinishedListener pAnimationListener)
	{
		super.animate(pFrameDurationEach, pFrames, pLoop, new IAnimationListener()
		{
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				pAnimationListener.onAnimationStarted(Panda.this);
			}

			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimationListener.onAnimationFinished(Panda.this);
			}
			
		});
	}
	
	/**
	 * Plays the tiles from pFirstTileIndex through pLastTileIndex, using one duration from
	 * pFrameDurations per frame.
	 */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex,
			boolean pLoop,
			final IAnimationFinishedListener pAnimationListener)
	{
		super.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop,
				new IAnimationListener()
		{
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				pAnimationListener.onAnimationStarted(Panda.this);
			}

			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimationListener.onAnimationFinished(Panda.this);
			}
			
		});
	}

}
