/*
 * Callbacks for when an AndEngine animated sprite's animation starts or finishes, each receiving
 * that sprite.
 */
package com.dravaren.talkingpandafree;

import org.andengine.entity.sprite.AnimatedSprite;

public interface IAnimationFinishedListener {
	public void onAnimationFinished(AnimatedSprite pSprite);
	public void onAnimationStarted(AnimatedSprite pSprite);
}
