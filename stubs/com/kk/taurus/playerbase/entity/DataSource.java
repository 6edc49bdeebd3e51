/*
 * Stand-in for PlayerBase's DataSource (com.kk.taurus.playerbase.entity.DataSource): what to play. PlayerBase is not
 * served. The app plays assets only, so it names an asset path.
 */
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

public class DataSource implements Serializable {
    public String assetsPath;
}
