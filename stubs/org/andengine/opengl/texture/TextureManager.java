// AndEngine stand-in: the type only.
package org.andengine.opengl.texture;

public class TextureManager
{
}
