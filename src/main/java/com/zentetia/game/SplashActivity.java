/*
 * Shows a full-screen splash for SLEEP_TIME seconds and then opens GameActivity. A background
 * thread sleeps and starts the game if the activity is not paused; otherwise onResume starts it
 * when the user returns. The two flags are shared between that thread and the lifecycle callbacks
 * under the activity's lock.
 */
package com.zentetia.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.island.flowers.R;

public class SplashActivity extends Activity {
	
	private boolean isPause = false;
	
	private boolean isActionSleeped = false;
	
	/**
	 * In seconds; the launcher thread multiplies it by 1000.
	 */
	private static long SLEEP_TIME = 1;
	
	private static String TAG = "FlowersTag SplashActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Finishing here when the activity is not the task root or was brought to the front keeps
		// a relaunch from starting a second splash and game.
		if(!this.isTaskRoot()) {
			finish();
			return;
		}
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 ) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		hideBottomUIMenu();
		setContentView(R.layout.splash);
		IntentLauncher launcher = new IntentLauncher();
		launcher.start();
		
	}


	@Override
	protected synchronized void onPause() {
		super.onPause();
		isPause = true;
	}

	protected void hideBottomUIMenu() {
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		hideBottomUIMenu();
		// Covers the case where the timer ended while paused: the thread skipped the launch, so it
		// happens here on return.
		if (isActionSleeped && isPause) {
			Intent intent = new Intent(SplashActivity.this,
					GameActivity.class);
			startActivity(intent);
			finish();
		}
		isPause = false;
	}

	/**
	 * Changes margins only when the view's layout params support them; any other kind is left as
	 * it is.
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
	  if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	    p.setMargins(l, t, r, b);
	    v.requestLayout();
	  }
	}
	
	private class IntentLauncher extends Thread {

		@Override
		public void run() {
			try {
				Thread.sleep(SLEEP_TIME * 1000);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			// Uses the same monitor as the synchronized onPause and onResume, so the flag write
			// and the pause check here happen as one step against them.
			synchronized (SplashActivity.this) {
				isActionSleeped = true;
				if (!isPause) {
					Intent intent = new Intent(SplashActivity.this,
							GameActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}
}
