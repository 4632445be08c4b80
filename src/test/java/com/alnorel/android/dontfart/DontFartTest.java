/*
 * Robolectric tests of the game activity's start. On start it registers itself as
 * DontFart.instance, makes and saves a UDID, installs its crash handler and inflates the engine
 * views. It moves the instance to the new activity on recreate, and finishes on a device without
 * OpenGL ES 2. Its create and launch helpers are shared by the other test classes.
 */
package com.alnorel.android.dontfart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DontFartTest {
	static {
		// Any class that calls create or launch triggers this block first, so runningTests is
		// already true before a game is built.
		CompileTimeOptions.runningTests = true;
	}

	/** Creates DontFart, as its host does, on a device reporting the given OpenGL ES version. */
	static ActivityController<DontFart> create(int glEsVersion) {
		ConfigurationInfo info = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0 and
		// 0x10000 is 1.0.
		info.reqGlEsVersion = glEsVersion;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		return Robolectric.buildActivity(DontFart.class).create();
	}

	/** The app's start: onCreate, onStart and onResume on a device with OpenGL ES 2. */
	static DontFart launch() {
		return create(0x20000).start().resume().visible().get();
	}

	@After
	public void forgetInstance() {
		DontFart.instance = null;
	}

	@Test
	public void startShowsTheGameAndKeepsTheUdid() {
		DontFart game = launch();

		assertSame(game, DontFart.instance);
		// On a fresh test device the id is generated with an ff prefix and saved in preferences
		// under GENERATED_UDID.
		assertTrue(DontFart.udid.startsWith("ff"));
		assertEquals(DontFart.udid, new PreferenceStore(game).getPreferences().getString("GENERATED_UDID", null));
		assertEquals(DontFart.udid, DontFart.getUDID());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DontFartExceptionHandler);
		assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertTrue(game.findViewById(R.id.textField) instanceof Cocos2dxEditText);
	}

	@Test
	public void recreatingTheGameMovesTheInstanceToTheNewActivity() {
		ActivityController<DontFart> controller = create(0x20000).start().resume().visible();
		// recreate destroys the activity and builds a new one, and instance must then point at the
		// new one.
		controller.recreate();

		assertSame(controller.get(), DontFart.instance);
	}

	@Test
	public void withoutOpenGlEs2TheGameFinishes() {
		assertTrue(create(0x10000).get().isFinishing());
	}
}
