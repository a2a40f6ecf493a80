// AndEngine stand-in: no frames are stepped, so an animation shows its first tile; the listener hears
// its start and, unless it loops for ever, its end once its frames, times its runs, have passed.
package org.andengine.entity.sprite;

import android.os.Handler;
import android.os.Looper;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

public class AnimatedSprite extends Entity
{
	public static final int LOOP_CONTINUOUS = -1;

	private final ITiledTextureRegion mTiledTextureRegion;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mCurrentTileIndex;

	/**
	 * Position and buffer manager are ignored, unlike AndEngine, where pX and pY place the sprite.
	 */
	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject)
	{
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getCurrentTileIndex()
	{
		return mCurrentTileIndex;
	}

	// Only the first tile shows, so one frame of the whole run stands for all.
	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener)
	{
		animate(new long[] { pFrameDurationEach * mTiledTextureRegion.getTileCount() }, 0, 0, pLoop, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
			IAnimationListener pAnimationListener)
	{
		// pLastTileIndex is ignored here; AndEngine steps through each tile from first to last.
		animate(pFrameDurations, new int[] { pFirstTileIndex }, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrames, int pLoopCount,
			final IAnimationListener pAnimationListener)
	{
		mHandler.removeCallbacksAndMessages(null);
		mCurrentTileIndex = pFrames[0];
		pAnimationListener.onAnimationStarted(this, pLoopCount);
		if (pLoopCount != LOOP_CONTINUOUS)
		{
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					pAnimationListener.onAnimationFinished(AnimatedSprite.this);
				}
			}, Arrays.stream(pFrameDurations).sum() * (pLoopCount + 1));
		}
	}

	public interface IAnimationListener
	{
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		/**
		 * This stub never calls this or onAnimationLoopFinished; AndEngine calls them on each
		 * frame change and after each run.
		 */
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
