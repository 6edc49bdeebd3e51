/*
 * Stand-in for PlayerBase's GroupValue (com.kk.taurus.playerbase.receiver.GroupValue): values shared by the
 * receivers of a group. PlayerBase is not served.
 */
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;

public class GroupValue extends HashMap<String, Object> {
}
