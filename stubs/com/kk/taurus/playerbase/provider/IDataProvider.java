/*
 * Stand-in for PlayerBase's IDataProvider (com.kk.taurus.playerbase.provider.IDataProvider); PlayerBase is not served.
 * The app only passes one through (AssistPlayer.setDataProvider, which nothing calls), so it has no members here.
 */
package com.kk.taurus.playerbase.provider;

public interface IDataProvider {
}
