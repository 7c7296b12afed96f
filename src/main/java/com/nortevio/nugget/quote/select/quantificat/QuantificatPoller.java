/*
 * Fetches the quantificat history once per startPolling call and publishes the latest pair of
 * yields. startPolling creates a new Handler and task and posts the task, which calls the API. The
 * result, scaled to percent, is stored in two static fields that QuantificatFragment reads, and
 * then a QuantificatYieldEvent is posted. Success and failure both end in stopPolling, so the
 * fetch does not repeat.
 */
package com.nortevio.nugget.quote.select.quantificat;

import android.os.Handler;
import android.os.Message;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.QuantificatHistoryData;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuantificatPoller {

    /**
     * Latest yields in percent; they stay 0 until a fetch succeeds and are written on the main
     * thread by updateYields.
     */
    public static double quantificatYield;
    public static double hs300Yield;

    private static PollTask pollTask;
    private static PollHandler pollHandler;

    public static void startPolling() {
        // The no-argument Handler binds to the calling thread's Looper, so a thread with one, such
        // as the main thread, must call this. Each call replaces the earlier handler and task
        // without removing their pending post.
        pollHandler = new PollHandler();
        pollTask = new PollTask();
        pollHandler.post(pollTask);
    }

    public static void stopPolling() {
        // Does nothing when polling was never started or has already stopped.
        if (pollHandler == null || pollTask == null) {
            return;
        }
        pollHandler.removeCallbacks(pollTask);
        pollHandler = null;
        pollTask = null;
    }

    private static void updateYields(List<QuantificatHistoryData> data) {
        // Takes the last element, so data must be non-empty; a value of 0.0125 becomes 1.25 after
        // the scaling.
        QuantificatHistoryData quantificatHistoryData = data.get(data.size() - 1);
        hs300Yield = Double.valueOf(quantificatHistoryData.hs300_p) * 100;
        quantificatYield = Double.valueOf(quantificatHistoryData.data3_p) *100;
        // The fields are set before the post, so subscribers that read them see the new values.
        EventBus.getDefault().post(new QuantificatYieldEvent(quantificatYield, hs300Yield));
    }

    private static class PollTask implements Runnable {
        @Override
        public void run() {
            fetchHistory();
        }
    }

    /**
     * Adds no message handling and serves only to post PollTask.
     */
    private static class PollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private static void fetchHistory() {
        ApiClient.getTouziApi().getQuantificatHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {

                    // Reads sinaResult.result.data and then stops polling; the cast in onNext
                    // assumes this result type.
                    public void onHistoryResult(SinaResult<List<QuantificatHistoryData>> sinaResult) {
                        List<QuantificatHistoryData> result = sinaResult.result.data;
                        updateYields(result);
                        stopPolling();
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        stopPolling();
                    }

                    @Override
                    public void onNext(Object o) {
                        onHistoryResult((SinaResult) o);
                    }
                });
    }
}
