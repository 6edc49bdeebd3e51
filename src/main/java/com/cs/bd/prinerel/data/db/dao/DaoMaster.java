/*
 * Sets up the greenDAO schema, version 2, with one table, the one EventInfoDao manages. OpenHelper
 * creates that table in onCreate. DevOpenHelper handles any version change by dropping the table
 * and creating it again, so upgrading through it erases every stored event. A DaoMaster wraps one
 * database and registers the EventInfoDao config, and each newSession call hands that config map
 * to a new DaoSession.
 */
package com.cs.bd.prinerel.data.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.db.AndroidDatabase;
import app.db.DatabaseOpenHelper;
import app.db.SqlDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to both helper constructors and to the superclass, so raising it sends an existing
	 * database through onUpgrade.
	 */
	public static final int SCHEMA_VERSION = 2;

	/**
	 * Creates underlying database table using DAOs.
	 */
	public static void createAllTables(SqlDatabase db, boolean ifNotExists) {
		EventInfoDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops underlying database table using DAOs.
	 */
	public static void dropAllTables(SqlDatabase db, boolean ifExists) {
		EventInfoDao.dropTable(db, ifExists);
	}

	/**
	 * WARNING: Drops all table on Upgrade! Use only during development.
	 * Convenience method using a {@link DevOpenHelper}.
	 */
	public static DaoSession newDevSession(Context context, String name) {
		DatabaseOpenHelper helper = new DevOpenHelper(context,name);
		SqlDatabase db = helper.getWritableDb();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.newSession();
	}

	public DaoMaster(SQLiteDatabase db) {
		this(new AndroidDatabase(db));
	}

	public DaoMaster(SqlDatabase db) {
		super(db, SCHEMA_VERSION);
		// Registration fills daoConfigMap, which newSession passes on; DaoSession looks up
		// EventInfoDao's config there.
		registerDaoClass(EventInfoDao.class);
	}

	public DaoSession newSession() {
		// Session scope caches loaded entities by key until that session's clear is called.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * WARNING: Drops all table on Upgrade! Use only during development.
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
        public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// IF EXISTS keeps the drop from failing when the table is absent; onCreate then builds
			// it again, empty.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	/**
	 * Calls {@link #createAllTables(SqlDatabase, boolean)} in {@link #onCreate(SqlDatabase)} -
	 */
	public static abstract class OpenHelper extends DatabaseOpenHelper {
		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
        public void onCreate(SqlDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// false means a plain CREATE TABLE with no IF NOT EXISTS guard.
			createAllTables(db, false);
		}
	}

}
