/*
 * Stand-in for PlayerBase's render AspectRatio enum (obfuscated, repackaged copy as render.a_2); PlayerBase is not
 * served.
 */
package com.kk.taurus.playerbase.render;

public enum a_2 {
    AspectRatio_16_9,
    AspectRatio_4_3,
    AspectRatio_MATCH_PARENT,
    AspectRatio_FILL_PARENT,
    AspectRatio_FIT_PARENT,
    AspectRatio_ORIGIN,
    AspectRatio_FILL_WIDTH,
    AspectRatio_FILL_HEIGHT
}
