/*
 * Holds the settings the SDK is initialised with. Product type, main process name and Uploader are
 * fixed at construction, while timeout, the debug flag and an optional sdk key/value pair are set
 * through the nested builder. The builder hands out its single InitParam once: build clears its
 * reference, so any later setter fails the state check. The test-server switch and the statistics
 * sub type are not stored separately but are read back from debugEnabled and type.
 */
package com.cs.bd.prinerel;

import util.Checks;

/**
 * <pre>
 * 1.统计上传接口 Uploader
 * 2.主进程
 * 3.debugEnabled
 * </pre>
 */

public class InitParam {
	public final String mainProcessName;
	public KeyValue sdk;
	public final Uploader uploader;

	public int type;
	/**
	 * Stays 200 unless setTimeout is called on the builder.
	 */
	public int timeout = 200;
	public boolean debugEnabled = false;
	public boolean secondaryEnabled = false;
	public boolean clearCache = false;

	public static class InitParamBuilder {

		public InitParam param;

		public InitParamBuilder(int type, String mainProcessName, Uploader uploader) {
			this.param = new InitParam(type, mainProcessName, uploader);
		}

		/**
		 * A second call returns null, because the first call cleared the reference.
		 */
		public InitParam build() {
			InitParam param = this.param;
			this.param = null;
			return param;
		}

		public InitParamBuilder setTimeout(int timeout) {
			checkNotBuilt();
			this.param.timeout = timeout;
			return this;
		}

		/**
		 * Every setter calls this first, so using the builder after build throws instead of
		 * changing an InitParam that was already handed out.
		 */
		public final void checkNotBuilt() {
			Checks.checkState(this.param != null, "Can not call other method after calling method build");
		}

		public InitParamBuilder setDebugEnabled(boolean open) {
			checkNotBuilt();
			this.param.debugEnabled = open;
			return this;
		}

		public InitParamBuilder setSdk(KeyValue sdk) {
			checkNotBuilt();
			this.param.sdk = sdk;
			return this;
		}
	}

	public InitParam(int type, String mainProcessName, Uploader uploader) {
		this.type = type;
		this.mainProcessName = mainProcessName;
		this.uploader = uploader;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getType() {
		return type;
	}

	public String getMainProcessName() {
		return mainProcessName;
	}

	public KeyValue getSdk() {
		return sdk;
	}

	public Uploader getUploader() {
		return uploader;
	}

	public boolean isSecondaryEnabled() {
		return secondaryEnabled;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * The app passes its test-server switch through setDebugEnabled, so it also picks the test
	 * attribution server.
	 */
	public boolean isTestServer() {
		return debugEnabled;
	}

	/**
	 * The statistics sub type of the 45 log: the product type the SDK was set up with.
	 */
	public int getSubType() {
		return type;
	}

	public boolean isClearCache() {
		return clearCache;
	}

	public static class KeyValue {
		public final String key;
		public final String value;

		public KeyValue(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
