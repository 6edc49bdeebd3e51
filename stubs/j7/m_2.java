/*
 * Stand-in for PlayerBase's ReceiverGroup (obfuscated, repackaged copy as j7.m_2): the covers a player shows over its
 * render, by key. PlayerBase is not served. The app's covers share no values, so the group value is not kept.
 */
package j7;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import player.BaseCover;

public class m_2 {
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();

    public m_2(g_2 groupValue) {
    }

    /** addReceiver: a receiver added under a key already used replaces the earlier one. */
    public void g(String key, BaseCover receiver) {
        receivers.put(key, receiver);
    }

    public List<BaseCover> receivers() {
        return new ArrayList<>(receivers.values());
    }
}
