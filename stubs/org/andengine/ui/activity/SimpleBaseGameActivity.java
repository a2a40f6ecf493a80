// AndEngine stand-in: onCreate runs the set-up in the engine's order; no engine runs after it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimpleBaseGameActivity extends Activity
{
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		// The options and the scene returned are dropped; AndEngine builds its engine from them
		// and shows the scene.
		onCreateEngineOptions();
		onSetContentView();
		onCreateResources();
		onCreateScene();
	}

	protected void onSetContentView()
	{
		// A blank View where AndEngine places its render surface.
		setContentView(new View(this));
	}

	public TextureManager getTextureManager()
	{
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return mVertexBufferObjectManager;
	}
}
