// AndEngine stand-in: the type only.
package org.andengine.entity.sprite.vbo;

public interface ITiledSpriteVertexBufferObject
{
}
