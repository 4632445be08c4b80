/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView, which no registry serves:
 * only the members DontFart and its layout use.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The engine types into this field; the stand-in takes no input. */
	public void setTextField(Cocos2dxEditText textField) {
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}
}
