// AndEngine stand-in: nothing is drawn, so nothing is kept.
package org.andengine.entity;

public class Entity
{
	protected float mScaleX = 1;
	protected float mScaleY = 1;

	public void setPosition(float pX, float pY)
	{
	}

	public void setVisible(boolean pVisible)
	{
	}

	public void attachChild(Entity pEntity)
	{
	}
}
