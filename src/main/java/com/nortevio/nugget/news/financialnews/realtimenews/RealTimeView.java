/*
 * Callbacks the presenter uses to update the list screen, plus three queries (first and last
 * publish time, and hasData) that let it anchor fetches and choose between the error and content
 * states.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import com.nortevio.httpprovider.data.RealTimeMessage;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface RealTimeView extends MvpView {
	void showLatestData(List<RealTimeMessage> messages);
	void showNewerData(List<RealTimeMessage> messages);
	void showMoreData(List<RealTimeMessage> messages);
	void unregisterFromParent();
	void isEffectivelyVisible();
	void showEmpty();
	void showContent();
	void finishLoadMore();
	Long getFirstPublishTime();
	Long getLastPublishTime();
	boolean hasData();
}
