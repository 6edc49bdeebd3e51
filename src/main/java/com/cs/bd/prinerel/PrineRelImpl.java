/*
 * Singleton implementation of the SDK entry point. init keeps the application context and builds
 * the LocalStorage-backed user store, plus a listener that forwards user and audit changes to
 * registered TrackerCallbacks. In the main process init then starts tracking, after an IPv6 lookup
 * when the product config is enabled and a network is available; other processes stop there.
 * Tracking fetches audit and user info through TaskRunners with no delay and one retry, and
 * retries an activation that was triggered but never succeeded. A shared preference flag makes the
 * statistic upload from uploadPendingStatistic and uploadStatisticOnStart happen once, whichever
 * comes first.
 */
package com.cs.bd.prinerel;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cs.bd.prinerel.data.http.ActivateUserTask;
import com.cs.bd.prinerel.data.http.AuditHttpRequest;
import com.cs.bd.prinerel.data.http.AuditInfoTask;
import com.cs.bd.prinerel.data.http.IpProvider;
import com.cs.bd.prinerel.data.http.LastUserTask;
import com.cs.bd.prinerel.data.http.TrackHttpRequest;
import com.cs.bd.prinerel.data.http.UserInfoTask;
import com.cs.bd.prinerel.data.http.model.audit.AuditInfo;
import com.cs.bd.prinerel.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.prinerel.data.http.model.vrf.Event;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfoResponse;
import com.cs.bd.commerce.util.NetworkUtils;
import com.cs.statistic.StatisticsManager;

import commerce.buychannel.BuyChannelManager;
import app.prinerel.PrineRelPrefs;
import statistics.EventReporter;
import statistics.StateListener;
import app.statistics.StatisticsHelper;
import statistics.StatisticsReporter;
import storage.LocalStorage;
import task.TaskRunner;
import util.ProductConfig;
import util.Checks;
import util.Logger;

import java.util.Date;

public class PrineRelImpl implements PrineRel {

	/**
	 * Each runner field is replaced by a new TaskRunner every time its method runs, so it holds
	 * only the latest request.
	 */
	public TaskRunner userInfoRequest;
	public TaskRunner auditRequest;
	public StateListener stateListener;
	public UserInfoListener buyListener;

	/**
	 * The application context, set once by init. A null value means the SDK is not initialised,
	 * and both requireContext and the repeat-init guard depend on that.
	 */
	public Context context;
	public EventReporter eventTracker;
	public InitParam initParam;
	/**
	 * 数据仓库
	 */
	public LocalStorage userManager;
	/**
	 * 记录是否从 BuyChannelSdk 升级上来的用户
	 */
	public boolean fromBuyChannel;

	public TaskRunner activateRequest;

	public TaskRunner lastUserRequest;

	public PrineRelImpl() {

	}

	/**
	 * The holder's static initialiser runs on first access, so the instance is created lazily and
	 * only once.
	 */
	public static PrineRelImpl getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public void trackEvent(Event event) {
		// The only difference from trackOneOffEvent is the last flag passed to report: true here,
		// false there.
		EventReporter.report(requireContext(), event, true);
	}

	@Override
	public void trackOneOffEvent(Event event) {
		EventReporter.report(requireContext(), event, false);
	}

	@Override
	public void fetchLastUserInfo(LastUserInfoCallback callback) {
		TrackHttpRequest trackHttpRequest = new TrackHttpRequest(userManager);
		lastUserRequest = new TaskRunner(context);
		lastUserRequest.setDelay(0);
		lastUserRequest.setMaxRetry(1);
		lastUserRequest.setCallback(new TaskRunner.Callback<UserInfoResponse>() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				handleSuccess(response);
			}

			@Override
			public void onFailure(UserInfoResponse response) {
				handleFailure(response);
			}

			// When the failure response is null, the caller's callback gets no call at all.
			public void handleFailure(UserInfoResponse response) {
				if (response != null) {
					callback.onLastUserInfoFetchFailed(response.getStatus(), response.getMessage());
				}
			}

			public void handleSuccess(UserInfoResponse response) {
				// The user info may be null, and it is passed to the callback unchanged.
				UserInfo userInfo = response.getUserInfo();

				callback.onLastUserInfoFetched(userInfo);
			}
		});

		lastUserRequest.execute(new LastUserTask(trackHttpRequest));
	}

	@Override
	public void uploadPendingStatistic() {
		requireContext();

		// uploadStatisticOnStart writes the same key, so whichever of the two uploads first stops
		// the other.
		if (PrineRelPrefs.getPrefs().getBoolean("is_uploaded_45_statistic_by_client_callback", false)) {
			return;
		}

		UserInfo userInfo = userManager.getUserInfo();

		if (userInfo == null) {
			return;
		}
		// The upload happens only for a bought user or a user under tracking. Otherwise the flag
		// stays unset, so a later call can still upload.
		if (userInfo.isBuy() || userManager.isTracking()) {
			StatisticsHelper.uploadWithOaid(context, userInfo, true);
			PrineRelPrefs.getPrefs().edit().putBoolean("is_uploaded_45_statistic_by_client_callback", true).apply();
		}
	}

	@Override
	public void addTrackerCallback(TrackerCallback callback) {
		requireContext();
		buyListener.addListener(callback);
	}

	@Override
	public boolean isUserActivated() {
		return PrineRelPrefs.getPrefs().getBoolean("user_has_been_activated", false);
	}

	@Override
	public void activateUser(boolean autoTrackSecondaryRetentionEvent) {
		// Activation is only attempted in the configured main process; any other process logs and
		// returns.
		if (!initParam.getMainProcessName().equals(StatisticsManager.getCurProcessName(context))) {
			Logger.info("\u7528\u6237\u5fc5\u987b\u5728\u4e3b\u8fdb\u7a0b\u6fc0\u6d3b\uff01");
			return;
		}
		if (PrineRelPrefs.getPrefs().getBoolean("user_has_been_activated", false)) {
			return;
		}
		// Both flags are written before the request. If the activation fails or is cut off,
		// initTracking finds the trigger flag on the next start and retries with the stored
		// auto-track choice.
		PrineRelPrefs.getPrefs().edit()
				.putBoolean("user_activation_has_been_triggered", true)
				.putBoolean("key_auto_track_secondary_retention_event", autoTrackSecondaryRetentionEvent)
				.apply();
		TrackHttpRequest trackHttpRequest = new TrackHttpRequest(userManager);
		activateRequest = new TaskRunner(context);
		activateRequest.setDelay(0);
		activateRequest.setMaxRetry(1);
		activateRequest.setCallback(new TaskRunner.Callback<UserInfoResponse>() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				handleSuccess(response);
			}

			@Override
			public void onFailure(UserInfoResponse response) {
				handleFailure(response);
			}

			// A failure leaves user_has_been_activated false while the trigger flag stays set,
			// which is what the retry in initTracking checks.
			public void handleFailure(UserInfoResponse response) {

			}

			public void handleSuccess(UserInfoResponse response) {
				SharedPreferences preferences = PrineRelPrefs.getPrefs();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("user_has_been_activated", true).apply();
				UserInfo userInfo = response.getUserInfo();
				Logger.info("\u7528\u6237\u6fc0\u6d3b\u6210\u529f\uff01");
				Logger.info(String.valueOf(userInfo));
				// -1 marks "not stored yet": the first success stores the current time, and an
				// existing time is kept.
				long userActivatedTime = preferences.getLong("user_activated_time", -1L);
				if (userActivatedTime == -1L) {
					userActivatedTime = System.currentTimeMillis();
					editor.putLong("user_activated_time", userActivatedTime).apply();
				}
				Logger.info("activateUser - userActivatedTime: " + new Date(userActivatedTime));

				// The choice is read back from preferences, where it was written before the
				// request started.
				boolean autoTrack = preferences.getBoolean("key_auto_track_secondary_retention_event", false);
				if (autoTrack) {
					//检查留存补发
					checkRetentionEvents();
				}
			}
		});
		Logger.info("\u53d1\u8d77\u7528\u6237\u6fc0\u6d3b\u8bf7\u6c42...");
		activateRequest.execute(new ActivateUserTask(trackHttpRequest));
	}

	@Override
	public UserInfo getUserInfo() {
		requireContext();
		return userManager.getUserInfo();
	}

	@Override
	public void uploadStatisticOnStart() {
		requireContext();
		userManager.refresh();

		if (PrineRelPrefs.getPrefs().getBoolean("is_uploaded_45_statistic_by_client_callback", false)) {
			return;
		}
		// Unlike uploadPendingStatistic, this path needs READ_PHONE_STATE but does not need a
		// bought or tracked user. Without the permission the flag stays unset.
		if (!hasPhoneStatePermission()) {
			return;
		}
		UserInfo userInfo = userManager.getUserInfo();
		if (userInfo == null) {
			return;
		}

		StatisticsHelper.uploadWithOaid(context, userInfo, true);
		PrineRelPrefs.getPrefs().edit().putBoolean("is_uploaded_45_statistic_by_client_callback", true).apply();
	}

	@Override
	public synchronized void init(Context context, InitParam initParam) {
		// The method is synchronized and checks for an existing context, so a second or concurrent
		// call only logs a warning.
		if (this.context != null) {
			Logger.warn("init-\u5ffd\u7565\u91cd\u590d\u521d\u59cb\u5316");
			return;
		}
		Checks.checkNotNull(context, "\u4e0d\u80fd\u4f20\u5165\u7a7a\u7684Context");
		Checks.checkNotNull(initParam, "InitParam");
		Checks.checkArgument(!TextUtils.isEmpty(initParam.getMainProcessName()), "\u4e0d\u80fd\u4f20\u5165\u7a7a\u7684MainProcessName");
		Checks.checkNotNull(initParam.getUploader(), "\u4e0d\u80fd\u4f20\u5165\u7a7a\u7684Statistic19Uploader");
		// The singleton keeps the application-wide context rather than the one the caller passed
		// in.
		this.context = context.getApplicationContext();
		this.initParam = initParam;
		// userManager must exist before UserInfoListener is built, because the listener's
		// constructor reads the stored user info from it.
		userManager = new LocalStorage();
		buyListener = new UserInfoListener();
		userManager.addListener(buyListener);
		fromBuyChannel = BuyChannelManager.getInstance(this.context).hasBuyChannel();

		if (initParam.getMainProcessName().equals(StatisticsManager.getCurProcessName(this.context))) {
			// With the config enabled and a network available, tracking waits until the IPv6
			// lookup calls back. The lambda returns null only because the callback requires a
			// return value.
			if (ProductConfig.getInstance(context).isEnabled() && NetworkUtils.isNetworkAvailable(this.context)) {
				// 先获取 IPv6 地址，完成后再开始跟踪
				IpProvider.INSTANCE.fetchIPv6Address(this.context, (host, ipv6) -> {
					Logger.info("init-done; " + initTracking());
					return null;
				});
			} else {
				Logger.info("init-done; " + initTracking());
			}
		} else {
			Logger.info("init-done; Not main process");
		}
	}

	public final boolean hasPhoneStatePermission() {
		Context context = requireContext();
		return context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Stores the auto-track flag as true, then has UserTracker check every retention event,
	 * passing InitParam's clearCache flag.
	 */
	public void checkRetentionEvents() {
		PrineRelPrefs.getPrefs().edit()
				.putBoolean("key_auto_track_secondary_retention_event", true)
				.apply();
		UserTracker.INSTANCE.checkAllRetentionEvent(requireContext(), initParam.isClearCache());
	}

	public void requestAudit() {
		AuditHttpRequest trackHttpRequest = new AuditHttpRequest();
		auditRequest = new TaskRunner(context);
		auditRequest.setDelay(0);
		auditRequest.setMaxRetry(1);
		auditRequest.setCallback(new TaskRunner.Callback<AuditInfoResponse>() {
			@Override
			public void onSuccess(AuditInfoResponse response) {
				handleSuccess(response);
			}

			@Override
			public void onFailure(AuditInfoResponse response) {
				handleFailure(response);
			}

			public void handleFailure(AuditInfoResponse response) {

			}

			public void handleSuccess(AuditInfoResponse response) {
				// Only a status of 0 replaces the stored audit info; any other status, or a
				// failure, keeps the old one.
				if (response.getStatus() == 0) {
					AuditInfo auditInfo = response.getAuditInfo();
					userManager.setAuditInfo(auditInfo);
				}
			}
		});

		auditRequest.execute(new AuditInfoTask(trackHttpRequest));
	}

	/**
	 * Throws through Checks until init has set the context; otherwise it returns the application
	 * context.
	 */
	public Context requireContext() {
		return Checks.checkNotNull(context, "\u672a\u521d\u59cb\u5316SDK!");
	}

	public InitParam getParam() {
		return initParam;
	}

	/**
	 * The returned text is only used in the init log line.
	 */
	public final String initTracking() {
		UserTracker.INSTANCE.init(requireContext(), userManager);
		TrackHttpRequest trackHttpRequest = new TrackHttpRequest(userManager);
		eventTracker = new EventReporter(trackHttpRequest);
		// Users carried over from the buy-channel SDK only report a start. They skip the audit,
		// user-info and activation steps below.
		if (fromBuyChannel) {
			// 从BuyChannelSdk升级上来的用户，不走自归因
			StatisticsReporter.reportStart(context);
			return "\u8bc6\u522b\u4e3a\u4eceBuyChannelSdk\u5347\u7ea7\u4e0a\u6765\u7684\u7528\u6237\uff0c\u4e0d\u8d70\u81ea\u5f52\u56e0";
		}

		// 拉一次secondary audit信息
		AuditInfo auditInfo = userManager.getAuditInfo();
		// Audit info is fetched when none is stored, or when secondary is enabled and the stored
		// info is not auditing. For example, stored info with secondary disabled is kept as it is.
		if (auditInfo == null || (initParam.isSecondaryEnabled() && !auditInfo.isAuditing())) {
			requestAudit();
		}
		// User info is requested only when the listener found none in storage at construction and
		// has seen no change since.
		if (buyListener.getLastUserInfo() == null) {
			requestUserInfo(trackHttpRequest);
		}

		SharedPreferences preferences = PrineRelPrefs.getPrefs();
		boolean hasBeenActivated = preferences.getBoolean("user_has_been_activated", false);
		boolean autoTrack = preferences.getBoolean("key_auto_track_secondary_retention_event", false);
		// A user who is not activated is only re-activated if an earlier activation was triggered;
		// a user who is already activated goes straight to the retention check.
		if (!hasBeenActivated) {
			if (preferences.getBoolean("user_activation_has_been_triggered", false)) {
				// 之前触发过激活但未成功，重新激活
				activateUser(autoTrack);
			}
		} else {
			if (autoTrack) {
				// 检查留存补发
				checkRetentionEvents();
			}
		}
		return "track user";
	}

	public boolean isFromBuyChannel() {
		requireContext();
		return fromBuyChannel;
	}

	public final void requestUserInfo(TrackHttpRequest trackHttpRequest) {
		// A fresh StateListener is attached to the request and initialised before the runner
		// starts.
		stateListener = new StateListener();
		trackHttpRequest.setStateListener(stateListener);
		stateListener.init(context);

		userInfoRequest = new TaskRunner(context);
		userInfoRequest.setDelay(0);
		userInfoRequest.setMaxRetry(1);
		userInfoRequest.setCallback(new TaskRunner.Callback<UserInfoResponse>() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				handleSuccess(response);
			}

			@Override
			public void onFailure(UserInfoResponse response) {
				handleFailure(response);
			}

			public void handleFailure(UserInfoResponse response) {

			}

			public void handleSuccess(UserInfoResponse response) {
				stateListener.onPhoneState();
				UserInfo userInfo = response.getUserInfo();
				// source stays -1 for an organic user, becomes 1 for a non-organic user, and
				// becomes 3 when the response has no user info. For example, a null userInfo is
				// replaced by a placeholder with userFrom -1 and reported with source 3.
				int source = -1;
				if (userInfo == null) {
					userInfo = new UserInfo();
					userInfo.setUserFrom(-1);
					// userInfo 为空时视为自然用户
					source = 3;
					Logger.info("\u670d\u52a1\u5668\u54cd\u5e94\u6210\u529f\uff0c\u4f46userInfo \u4e3a\u7a7a\u7684\u60c5\u51b5\uff0c\u5219\u8ba4\u4e3a\u662f\u81ea\u7136\u7528\u6237");
				} else {
					if (!userInfo.isOrganic()) {
						source = 1;
					}
				}
				userManager.setUserInfo(userInfo);

				// The permission passed is true only with READ_PHONE_STATE and a bought or tracked
				// user. This path never sets the once-only upload flag.
				boolean hasUploadPermission = hasPhoneStatePermission() && (userInfo.isBuy() || userManager.isTracking());
				StatisticsHelper.uploadWithOaid(context, userInfo, hasUploadPermission);
				StatisticsReporter.reportSource(context, source);
				Logger.info("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u6210\u529f\uff01");
			}
		});
		Logger.info("\u53d1\u8d77\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u8bf7\u6c42...");
		userInfoRequest.execute(new UserInfoTask(trackHttpRequest));
	}

	public abstract static class InstanceHolder {
		public static final PrineRelImpl INSTANCE = new PrineRelImpl();
	}

	/**
	 * This is an inner class, so it reads the singleton's userManager and initParam; it has to be
	 * created after userManager.
	 */
	public final class UserInfoListener implements LocalStorage.StorageListener {

		public final InfoDispatcher dispatcher = new InfoDispatcher(true);
		public UserInfo lastUserInfo;

		public UserInfoListener() {
			// Seeds lastUserInfo from storage, so initTracking can skip the user-info request for
			// a user who is already stored.
			lastUserInfo = userManager.getUserInfo();
			if (lastUserInfo != null) {
				dispatcher.notifyListenersWithArgs(new Object[]{lastUserInfo});
			}
		}

		@Override
		public void onUserInfoChanged() {
			UserInfo userInfo = userManager.getUserInfo();
			if (userInfo == null) {
				return;
			}
			// When the stored user info is not marked as saved, the app's Uploader runs and then
			// markUpdated is called on the storage.
			if (!userManager.isSaved()) {
				initParam.getUploader().upload();
				userManager.markUpdated();
			}
			lastUserInfo = userInfo;
			// InfoDispatcher picks the callback from the type of this argument, so a UserInfo ends
			// up in onBuyInfo.
			dispatcher.notifyListeners(userInfo);
		}

		@Override
		public void onAuditInfoChanged() {
			dispatcher.notifyListeners(userManager.getAuditInfo());
		}

		@Override
		public void onPendingEvent() {
			// The pending event is reported as a one-off event, then cleared from storage.
			Event event = userManager.getPendingEvent();
			if (event != null) {
				EventReporter.report(requireContext(), event, false);
				userManager.clearPendingEvent();
			}
		}

		public UserInfo getLastUserInfo() {
			return lastUserInfo;
		}

		public void addListener(TrackerCallback trackerCallback) {
			// A null callback is silently skipped.
			if (trackerCallback != null) {
				dispatcher.addListener(trackerCallback);
			}
		}
	}

}
