/*
 * Shows the stocks held in OptionalStockCache as a vertical list and hands a tapped quotation to
 * the hosting ExamineActivity. onViewCreated binds the views and then calls the private
 * isEffectivelyVisible, which builds the adapter and layout manager. Its presenter then fills the
 * list through showQuotations or shows the empty state through unregisterFromParent.
 */
package com.nortevio.nugget.quote.examine.content.optional;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.examine.ExamineActivity;
import com.nortevio.nugget.quote.examine.searchresult.SearchResultAdapter;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;

public class MyOptionalFragment extends LazyFragment implements MyOptionalView, SearchResultAdapter.OnQuotationClickListener {

    @BindView(R.id.rc)
    RecyclerView recyclerView;

    private SearchResultAdapter adapter;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_optional, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Must follow binding, since the setup dereferences recyclerView.
        isEffectivelyVisible();
    }

    /**
     * Builds the adapter here, so showQuotations relies on this having run after the view was
     * created.
     */
    private void isEffectivelyVisible() {
        adapter = new SearchResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnQuotationClickListener(this);
    }

    @Override
    public void onQuotationClick(Quotation quotation) {
        // Ignores taps once the fragment is detached or the activity is finishing; a host that is
        // not an ExamineActivity fails at the cast.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ExamineActivity examineActivity = (ExamineActivity) getActivity();
            examineActivity.onQuotationSelected(quotation);
        }
    }

    @Override
    public void showQuotations(ArrayList<Quotation> quotations) {
        adapter.setQuotations(quotations);
    }

    /**
     * Each call builds a new presenter with a plain BaseModel, since the presenter reads the cache
     * directly.
     */
    public LoadingPresenter getPresenter() {
        return createPresenter();
    }

    public MyOptionalPresenter createPresenter() {
        return new MyOptionalPresenter(new BaseModel(), this);
    }

    @Override
    public void unregisterFromParent() {
        progressContent.showEmpty();
    }
}
