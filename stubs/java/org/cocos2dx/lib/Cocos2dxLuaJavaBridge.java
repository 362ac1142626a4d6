// Stand-in for the cocos2d-x Lua bridge: keeps and logs each call the Lua side would receive.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static String TAG = "FlowersTag Cocos2dxLuaJavaBridge";
    public static final List<String> calls = new ArrayList<String>();

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, luaFunctionName + "(" + value + ")");
        calls.add(luaFunctionName + " " + value);
        return 0;
    }
}
