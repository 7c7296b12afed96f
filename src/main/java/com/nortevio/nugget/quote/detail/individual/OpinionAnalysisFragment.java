/*
 * Shows opinion statistics and a word cloud for one quotation in a single list. onViewCreated
 * reads the quotation, creates the adapter and then starts both requests, which run independently.
 * Each result is pushed into the adapter on the main thread, and onDestroyView cancels both.
 * Before the cloud reaches the adapter, the code drops blank words and sorts by hot in descending
 * order; a failed cloud request gives an empty MarketCloud.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.MarketCloud;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.adapter.OpinionAnalysisAdapter;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OpinionAnalysisFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Quotation quotation;
    private OpinionAnalysisAdapter adapter;
    /**
     * Kept, like the cloud subscription, so a reload can cancel it and onDestroyView can cancel
     * it.
     */
    private Subscription operationSubscription;
    private Subscription cloudSubscription;

    public static OpinionAnalysisFragment newInstance(Quotation quotation) {
        OpinionAnalysisFragment opinionAnalysisFragment = new OpinionAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable("quotation_data", quotation);
        opinionAnalysisFragment.setArguments(args);
        return opinionAnalysisFragment;
    }

    private void showCloud(MarketCloud marketCloud) {
        adapter.setMarketCloud(marketCloud);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OpinionAnalysisAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The two requests run in parallel and may finish in either order; each updates a separate
     * part of the adapter.
     */
    private void loadData() {
        loadCloud();
        loadOperation();
    }

    private void loadOperation() {
        if (operationSubscription != null) {
            operationSubscription.unsubscribe();
        }
        // The name is set before the request, so the adapter has it even when the statistics
        // request fails.
        adapter.setStockName(quotation.name);
        operationSubscription = ApiClient.getTouziApi()
                .getOpinionStatistics(quotation.getMarketCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleSinaResult(SinaResult<HashMap<String, Integer>> result) {
                        if (result.isSuccess()) {
                            // A failed result leaves the opinion data unset, and no error override
                            // exists for this request.
                            adapter.setOpinionData(result.result.data);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSinaResult((SinaResult) o);
                    }
                });
    }

    private void loadCloud() {
        if (cloudSubscription != null) {
            cloudSubscription.unsubscribe();
        }
        cloudSubscription = ApiClient.getTouziApi()
                .getMarketCloud(quotation.getMarketCode())
                .map(new Func1<SinaResult<MarketCloud>, SinaResult<MarketCloud>>() {
                    @Override
                    public SinaResult<MarketCloud> call(SinaResult<MarketCloud> marketCloudSinaResult) {
                        // Results that failed or have no clouds pass through unchanged.
                        if (marketCloudSinaResult.isSuccess()
                                && marketCloudSinaResult.result.data != null
                                && marketCloudSinaResult.result.data.clouds != null
                                && !marketCloudSinaResult.result.data.clouds.isEmpty()) {
                            // Drops words that are null or whitespace only; Guava's filtered view
                            // is copied into an ArrayList so it can be sorted.
                            ArrayList<MarketCloud.Cloud> cloudList = Lists.newArrayList(Collections2.filter(marketCloudSinaResult.result.data.clouds, cloud -> cloud.word != null && cloud.word.trim().length() > 0));
                            // Sorts by hot, highest first: values 5, 9 and 1 become 9, 5, 1, and
                            // equal values keep their order because Collections.sort is stable.
                            Collections.sort(cloudList, (c1, c2) -> c1.hot > c2.hot ? -1 : (c1.hot < c2.hot ? 1 : 0));
                            marketCloudSinaResult.result.data.clouds = cloudList;
                        }
                        return marketCloudSinaResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleSinaResult(SinaResult<MarketCloud> result) {
                        if (result.isSuccess()) {
                            showCloud(result.result.data);
                        } else {
                            // Failure still passes an empty MarketCloud, so the adapter always
                            // receives a cloud object.
                            showCloud(new MarketCloud());
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // API errors take the same path and also give an empty cloud.
                        showCloud(new MarketCloud());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSinaResult((SinaResult) o);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opinion_analysis, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps late responses from updating an adapter whose views are gone.
        if (operationSubscription != null) {
            operationSubscription.unsubscribe();
        }
        if (cloudSubscription != null) {
            cloudSubscription.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The quotation and adapter must exist before loadData, since both load methods use them.
        quotation = getArguments().getParcelable("quotation_data");
        initRecyclerView();
        loadData();
    }

}
