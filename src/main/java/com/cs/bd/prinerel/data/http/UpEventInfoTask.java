/*
 * Uploads a fixed batch of stored events as one TaskRunner task, with run sending one delayed or
 * normal request per event. Each response callback updates a shared CountRecord. When the answered
 * count reaches the batch size, the informer is completed once, and it reports success only if
 * every event got HTTP 200. A per-event Callback, if set, hears each result on
 * ThreadHelper.notMainThread.
 */
package com.cs.bd.prinerel.data.http;

import com.cs.bd.prinerel.data.db.entities.EventInfo;
import com.cs.bd.prinerel.data.http.model.vrf.EventUpResponse;

import java.util.List;

import util.Checks;
import util.ThreadHelper;

import task.TaskRunner;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传事件信息。
 */
public class UpEventInfoTask implements TaskRunner.Task {
	private final CountRecord mCountRecord;
	private final EventInfo[] mEvents;
	private TrackHttpRequest mHttpRequest;
	private Callback mCallback;

	/**
	 * Rejects a null or empty list and copies it into an array, so later changes to the list leave
	 * the batch as it was.
	 */
	public UpEventInfoTask(List<EventInfo> events, TrackHttpRequest httpRequest) {
		Checks.checkArgument(events != null && !events.isEmpty(), "events can not be empty");
		mEvents = new EventInfo[events.size()];
		events.toArray(mEvents);
		mCountRecord = new CountRecord(mEvents.length);
		mHttpRequest = httpRequest;
	}

	private void notifyCallback(boolean isSuccess, final EventInfo info) {
		final Callback callback = this.mCallback;
		if (callback == null) return;
		// The listener is read once and the call is moved to another executor; with no listener
		// nothing runs.
		ThreadHelper.notMainThread.execute(() -> callback.onEventResult(isSuccess, info));
	}

	@Override
	public void run(final TaskRunner.Informer executeInformer) {
		// Counters are cleared so a rerun of the same task counts from zero.
		mCountRecord.reset();
		for (EventInfo eventInfo : mEvents) {
			if (eventInfo.getIsDelayed()) {
				mHttpRequest.uploadDelayedEvent(eventInfo.toEvent(), new NetResponseCallback(executeInformer, eventInfo));
			} else {
				mHttpRequest.uploadEvent(eventInfo.toEvent(), new NetResponseCallback(executeInformer, eventInfo));
			}
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public interface Callback {
		void onEventResult(boolean isSuccess, EventInfo eventInfo);
	}

	/**
	 * Tallies results against the batch size. With 3 events and results ok, fail, ok, the third
	 * record returns true and isSuccess is false, since 2 < 3.
	 */
	public static class CountRecord {
		private final int mSum;
		private int mSuccessCount;
		private int mFailCount;

		public CountRecord(int sum) {
			this.mSum = sum;
		}

		public boolean isSuccess() {
			return mSum <= mSuccessCount;
		}

		public boolean record(boolean success) {
			if (success) {
				mSuccessCount++;
			} else {
				mFailCount++;
			}
			// 记录事件上报结果，当网络请求返回结果总数等于当前任务请求事件总数的时候说明请求任务已执行完成。
			// 判断当前任务是否已执行完成 true：任务已执行完成
			return (mSuccessCount + mFailCount) >= mSum;
		}

		public void reset() {
			mSuccessCount = 0;
			mFailCount = 0;
		}

	}

	public class NetResponseCallback implements retrofit2.Callback<EventUpResponse> {
		final TaskRunner.Informer informer;
		final EventInfo eventInfo;

		public NetResponseCallback(TaskRunner.Informer executeInformer, EventInfo eventInfo) {
			this.informer = executeInformer;
			this.eventInfo = eventInfo;
		}

		@Override
		public void onFailure(Call<EventUpResponse> call, Throwable t) {
			notifyCallback(false, eventInfo);
			// Only the callback whose result completes the count reports to the informer; a
			// failure supplies no body.
			if (mCountRecord.record(false)) {
				informer.complete(mCountRecord.isSuccess(), null);
			}
		}

		@Override
		public void onResponse(Call<EventUpResponse> call, Response<EventUpResponse> response) {
			EventUpResponse responseBody = response.body();
			// Only status 200 counts as success; the body handed to the informer is from whichever
			// response arrives last.
			boolean isSuccess = 200 == response.code();
			notifyCallback(isSuccess, eventInfo);
			if (mCountRecord.record(isSuccess)) {
				informer.complete(mCountRecord.isSuccess(), responseBody);
			}
		}

	}
}
