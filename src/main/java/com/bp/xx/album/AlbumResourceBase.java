/*
 * Declares an empty abstract class that can only be instantiated through subclasses.
 */
package com.bp.xx.album;

public abstract class AlbumResourceBase {
}
