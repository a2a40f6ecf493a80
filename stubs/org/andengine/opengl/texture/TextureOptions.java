// AndEngine stand-in: no GL here.
package org.andengine.opengl.texture;

public class TextureOptions
{
	public static final TextureOptions NEAREST = new TextureOptions();
}
