// Stand-in for the cocos2d-x engine's activity: holds the GL view that the engine would render into.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
        mGLSurfaceView.requestFocus();
    }

    public void runOnGLThread(Runnable runnable) {
        // Posts to the main looper, unlike cocos2d-x, which runs it on the GL thread.
        mGLSurfaceView.queueEvent(runnable);
    }
}
