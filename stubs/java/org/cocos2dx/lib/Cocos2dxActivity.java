/*
 * Stand-in for the Cocos2d-x engine's host activity. The engine, its GL renderer and the native
 * game are not rebuilt: init() shows a plain empty view where the game would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		setContentView(new FrameLayout(this));
	}
}
