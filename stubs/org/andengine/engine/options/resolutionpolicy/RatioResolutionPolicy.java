// AndEngine stand-in: no GL surface to size.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy
{
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio)
	{
	}
}
