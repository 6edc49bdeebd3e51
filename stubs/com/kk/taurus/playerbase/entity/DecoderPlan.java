/*
 * Stand-in for PlayerBase's DecoderPlan (com.kk.taurus.playerbase.entity.DecoderPlan): a decoder class registered
 * under an id. PlayerBase is not served.
 */
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {
    public final int id;
    public final String className;

    public DecoderPlan(int id, String className, String desc) {
        this.id = id;
        this.className = className;
    }
}
