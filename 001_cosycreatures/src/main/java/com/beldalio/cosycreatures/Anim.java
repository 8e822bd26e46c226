/*
 * Tracks the animation an entity is playing. Event bytes from BASE to BASE+19 carry an action
 * code: STOP records the tick the current action ended, and any other code starts a new action.
 * seconds then gives the elapsed time at 20 ticks per second.
 */
package com.beldalio.cosycreatures;

public final class Anim {

    public static final int BASE = 100;
    public static final int STOP = 19;

    public int action = -1;
    public int start;
    public int stopped = -1;
    public Object cache;
    public Object extra;

    public boolean handle(byte id, int ticks) {
        // Bytes outside 100..119 return false, so the caller can handle them itself.
        if (id < BASE || id >= BASE + 20) return false;
        int code = id - BASE;
        if (code == STOP) {
            if (action >= 0) stopped = ticks;
        } else {
            action = code;
            start = ticks;
            stopped = -1;
        }
        return true;
    }

    public float seconds(int ticks, float partial) {
        return action < 0 ? -1F : (ticks - start + partial) / 20F;
    }

    public static byte event(int code) {
        return (byte) (BASE + code);
    }

    public interface Holder {
        Anim anim();
    }
}
