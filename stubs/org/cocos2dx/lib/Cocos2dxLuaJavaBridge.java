/*
 * Stand-in for the cocos2d-x engine's Lua-Java bridge, not the engine itself: there are no Lua
 * scripts here. Each call is printed as one line on standard output and kept in calls, so a run
 * shows what reached Lua.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** One line a call: "function <handle> <string>", "global <name> <string>" or "release <handle>". */
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String line) {
        System.out.println("Lua: " + line);
        calls.add(line);
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        record("function " + luaFunctionId + " " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        record("global " + luaFunctionName + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        record("release " + luaFunctionId);
    }
}
