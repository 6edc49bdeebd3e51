package statistics;

import android.content.Context;

import com.cs.bd.prinerel.PrineRelImpl;
import com.cs.bd.prinerel.data.db.dao.DaoMaster;
import com.cs.bd.prinerel.data.db.dao.DaoSession;
import com.cs.bd.prinerel.data.db.dao.EventInfoDao;
import com.cs.bd.prinerel.data.db.entities.EventInfo;
import com.cs.bd.prinerel.data.http.TrackHttpRequest;
import com.cs.bd.prinerel.data.http.UpEventInfoTask;
import com.cs.bd.prinerel.data.http.model.vrf.Event;

import java.util.List;

import task.TaskRunner;
import util.Logger;

/**
 * Keeps each reported event in the greenDAO store and uploads the stored events (ISO1818005, or
 * ISO1818015 for delayed ones) once tracking has started; an uploaded event is deleted, a failed
 * one stays for the next upload.
 */
public class EventReporter {
    static final String DB_NAME = "prinerel_events.db";
    private static DaoSession sSession;

    private final TrackHttpRequest mHttpRequest;
    private boolean mUploading;
    private boolean mPendingAgain;

    public EventReporter(TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
        upload(PrineRelImpl.getInstance().requireContext());
    }

    static synchronized EventInfoDao dao(Context context) {
        if (sSession == null) {
            sSession = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
        }
        return sSession.getEventInfoDao();
    }

    public static void report(Context context, Event event, boolean delayed) {
        EventInfo info = new EventInfo(event);
        info.setIsDelayed(delayed);
        dao(context).insert(info);
        Logger.info("event stored: " + event.getType());
        EventReporter reporter = PrineRelImpl.getInstance().eventTracker;
        if (reporter != null) {
            reporter.upload(context);
        }
    }

    void upload(Context context) {
        synchronized (this) {
            if (mUploading) {
                mPendingAgain = true;
                return;
            }
            mUploading = true;
            mPendingAgain = false;
        }
        List<EventInfo> events = dao(context).loadAll();
        if (events.isEmpty()) {
            finished(context);
            return;
        }
        UpEventInfoTask task = new UpEventInfoTask(events, mHttpRequest);
        task.setCallback((isSuccess, eventInfo) -> {
            if (isSuccess) {
                dao(context).delete(eventInfo);
            }
        });
        TaskRunner<Object> runner = new TaskRunner<>(context);
        runner.setDelay(0);
        runner.setMaxRetry(1);
        runner.setCallback(new TaskRunner.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                finished(context);
            }

            @Override
            public void onFailure(Object result) {
                finished(context);
            }
        });
        runner.execute(task);
    }

    private void finished(Context context) {
        boolean again;
        synchronized (this) {
            mUploading = false;
            again = mPendingAgain;
        }
        if (again) {
            upload(context);
        }
    }
}
