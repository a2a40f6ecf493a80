// AndEngine stand-in: the type only.
package org.andengine.opengl.texture.region;

public interface ITextureRegion
{
}
