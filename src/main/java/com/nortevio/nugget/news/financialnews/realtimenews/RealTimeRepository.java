/*
 * Wraps the category's real-time message endpoint in three queries that deliver their results on
 * the main thread: the latest 20 with no bounds, 10 older from a given publish time, and 10 newer
 * from a given publish time, with the bound passed as the third and second argument respectively.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.RealTimeData;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealTimeRepository extends BaseModel {
	private int categoryId;

	public RealTimeRepository(int category) {
		categoryId = category;
	}

	Observable<Result<RealTimeData>> fetchLatest() {
		return ApiClient.getCmsApi().getRealTimeMessages(categoryId, null, null, 20)
				.observeOn(AndroidSchedulers.mainThread());
	}

	Observable<Result<RealTimeData>> fetchOlder(long startPosition) {
		return ApiClient.getCmsApi().getRealTimeMessages(categoryId, null, startPosition, 10)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	Observable<Result<RealTimeData>> fetchNewer(long endPosition) {
		return ApiClient.getCmsApi().getRealTimeMessages(categoryId, endPosition, null, 10)
				.observeOn(AndroidSchedulers.mainThread());
	}
}
