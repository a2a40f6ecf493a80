package com.dravaren.talkingpandafree;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Both callbacks receive the sprite whose animation changed state.
 */
public interface IAnimationFinishedListener {
	public void onAnimationFinished(AnimatedSprite mSprite);
	public void onAnimationStarted(AnimatedSprite mSprite);
}
