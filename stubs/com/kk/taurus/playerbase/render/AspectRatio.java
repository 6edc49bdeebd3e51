/*
 * Stand-in for PlayerBase's AspectRatio enum (com.kk.taurus.playerbase.render.AspectRatio); PlayerBase is not served.
 */
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    AspectRatio_FILL_PARENT
}
