/*
 * Stand-in for PlayerBase's render AspectRatio enum (obfuscated, repackaged copy as render.a_2); PlayerBase is not
 * served.
 */
package com.kk.taurus.playerbase.render;

public enum a_2 {
    AspectRatio_FILL_PARENT
}
