/*
 * Stand-in for PlayerBase's ReceiverGroup (com.kk.taurus.playerbase.receiver.ReceiverGroup): the covers a player
 * shows over its render, by key. PlayerBase is not served. The app's covers share no values, so the group value is
 * not kept.
 */
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();

    public ReceiverGroup(GroupValue groupValue) {
    }

    /** A receiver added under a key already used replaces the earlier one. */
    public void addReceiver(String key, BaseCover receiver) {
        receivers.put(key, receiver);
    }

    public List<BaseCover> receivers() {
        return new ArrayList<>(receivers.values());
    }
}
