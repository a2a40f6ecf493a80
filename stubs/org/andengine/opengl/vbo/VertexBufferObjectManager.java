// AndEngine stand-in: the type only.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
}
