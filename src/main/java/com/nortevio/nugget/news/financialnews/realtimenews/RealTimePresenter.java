/*
 * Drives the real-time list through four subscriptions: one each for the first page, older pages,
 * newer items and a polling timer. loadLatest cancels all four, fetches the latest page and, when
 * it is non-empty, shows it and starts polling. Polling asks each minute for items newer than the
 * newest one shown and prepends them. loadMore pages backwards from the oldest item shown. onShow
 * and onHide start and stop polling, and view.hasData decides whether a failure replaces the
 * screen with the error state or leaves the existing list alone.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import com.nortevio.httpprovider.data.RealTimeData;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.logutil.Logger;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealTimePresenter extends ResumablePresenter<RealTimeRepository, RealTimeView> {
	private Subscription initialSubscription;
	private Subscription moreSubscription;
	private Subscription updateSubscription;
	private Subscription intervalSubscription;

	public RealTimePresenter(RealTimeRepository model, RealTimeView view) {
		super(model, view);
	}

	private void unsubscribeQuietly(Subscription subscription) {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	private boolean hasLoadedData() {
		return view.hasData();
	}

	private void startPolling() {
		// Polling needs an anchor item, so it starts only once the list has data; any running
		// timer is cancelled first so ticks do not double up.
		if (hasLoadedData()) {
			unsubscribeQuietly(intervalSubscription);
			// An initial delay of 0 fires a fetch straight away, then again once per minute on the
			// io scheduler.
			intervalSubscription = Observable.interval(0L, 1L, TimeUnit.MINUTES, Schedulers.io())
					.subscribe(new NuggetSubscriber() {
						public void onTick(Long tick) {
							Logger.debug("RealTimePresenter", "===interval fetch realTime message");
							fetchNewerMessages();
						}

						@Override
						public void onNext(Object o) {
							onTick((Long) o);
						}
					});
		}
	}

	private void fetchNewerMessages() {
		Long firstPublishTime = view.getFirstPublishTime();
		if (firstPublishTime != null) {
			// A still-running update is cancelled so that two responses cannot both prepend.
			unsubscribeQuietly(updateSubscription);
			// The bound is one past the publish time at index 0, so a value of 1000 is sent as
			// 1001.
			updateSubscription = model.fetchNewer(firstPublishTime + 1)
					.subscribe(new NuggetSubscriber() {
						public void handleNewerResult(Result<RealTimeData> result) {
							if(result.isSuccess() && result.data != null && result.data.list != null && result.data.list.size() >0) {
								view.showNewerData(result.data.list);
							}
						}

						@Override
						public void onNext(Object o) {
							handleNewerResult((Result) o);
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("RealTimePresenter", "===onDestroyView===");
		unsubscribeQuietly(initialSubscription);
		unsubscribeQuietly(moreSubscription);
		unsubscribeQuietly(updateSubscription);
	}

	@Override
	public void onShow() {
		super.onShow();
		startPolling();
	}

	@Override
	public void onHide() {
		super.onHide();
		unsubscribeQuietly(intervalSubscription);
	}

	public void refresh() {
		view.unregisterFromParent();
		loadLatest();
	}

	public void loadLatest() {
		unsubscribeQuietly(initialSubscription);
		unsubscribeQuietly(moreSubscription);
		unsubscribeQuietly(updateSubscription);
		unsubscribeQuietly(intervalSubscription);

		initialSubscription = model.fetchLatest()
				.subscribe(new NuggetSubscriber() {
					public void handleInitialResult(Result<RealTimeData> result) {
						if (result.isSuccess() && result.data != null && result.data.list != null) {
							// An empty page shows the empty state only when nothing is on screen;
							// otherwise the current list stays as it is.
							if (result.data.list.isEmpty()) {
								if (!hasLoadedData()) {
									view.showEmpty();
								}
							} else {
								view.showContent();
								view.showLatestData(result.data.list);
								startPolling();
							}
						} else {
							// A failed or malformed result shows the error state only if the list
							// is empty.
							if (!hasLoadedData()) {
								view.isEffectivelyVisible();
							}
						}
					}

					@Override
					public void onApiError(ApiException e) {
						super.onApiError(e);
						if (!hasLoadedData()) {
							view.isEffectivelyVisible();
						}
					}

					@Override
					public void onNext(Object o) {
						handleInitialResult((Result) o);
					}
				});
	}

	public void loadMore() {
		Long lastPublishTime = view.getLastPublishTime();
		if (lastPublishTime != null) {
			unsubscribeQuietly(moreSubscription);
			moreSubscription = model.fetchOlder(lastPublishTime)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NuggetSubscriber() {
						public void handleMoreResult(Result<RealTimeData> result) {
							// Load-more is ended before any data check, so the footer resets even
							// when the page is empty or failed.
							view.finishLoadMore();
							if (result.isSuccess() && result.data != null && result.data.list != null && !result.data.list.isEmpty()) {
								view.showMoreData(result.data.list);
							}
						}

						@Override
						public void onApiError(ApiException e) {
							super.onApiError(e);
							view.finishLoadMore();
						}

						@Override
						public void onNext(Object o) {
							handleMoreResult((Result) o);
						}
					});
		}
	}
}
