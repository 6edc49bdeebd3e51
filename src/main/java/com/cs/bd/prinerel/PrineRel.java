package com.cs.bd.prinerel;

import android.content.Context;

import com.cs.bd.prinerel.data.http.model.vrf.Event;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;

public interface PrineRel {
	/**
	 * 外部请使用该实例获取 PrineRel 功能
	 */
	PrineRel INSTANCE = PrineRelImpl.getInstance();

	/**
	 * 上传事件
	 */
	void trackEvent(Event event);

	/**
	 * 上传事件表
	 */
	void trackOneOffEvent(Event event);


	/**
	 * 拉取最后一次的用户信息
	 */
	void fetchLastUserInfo(LastUserInfoCallback callback);

	/**
	 * 买量用户或正在跟踪的用户补传一次统计，只会上传一次
	 */
	void uploadPendingStatistic();

	/**
	 * 添加 SDK 回调
	 */
	void addTrackerCallback(TrackerCallback callback);

	/**
	 * 之前用户是否成功激活过
	 *
	 * @return true is activated
	 */
	boolean isUserActivated();

	/**
	 * 激活用户 仅主进程能激活用户，其他进程无效
	 *
	 * @param autoTrackSecondaryRetentionEvent 是否激活二次获客留存事件
	 */
	void activateUser(boolean autoTrackSecondaryRetentionEvent);

	/**
	 * 获取用户信息
	 *
	 * @return 用户信息
	 */
	UserInfo getUserInfo();

	/**
	 * Uploads at most once, sharing its done-flag with uploadPendingStatistic, and needs
	 * READ_PHONE_STATE to be granted.
	 */
	void uploadStatisticOnStart();

	/**
	 * Only the first call takes effect; later calls are ignored even if they pass different
	 * parameters.
	 */
	void init(Context context, InitParam initParam);

}
