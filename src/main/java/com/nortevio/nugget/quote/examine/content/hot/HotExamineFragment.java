/*
 * Shows a vertical list of hot quotations and hands a tapped quotation to the hosting
 * ExamineActivity. onViewCreated binds the views and builds the list adapter. Its presenter pushes
 * results back through the HotExamineView callbacks, which fill the adapter and switch the
 * progress container between its content, empty and error states.
 */
package com.nortevio.nugget.quote.examine.content.hot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.examine.ExamineActivity;
import com.nortevio.nugget.quote.examine.searchresult.SearchResultAdapter;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;

public class HotExamineFragment extends LazyFragment implements HotExamineView, SearchResultAdapter.OnQuotationClickListener {

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.rc)
    RecyclerView recyclerView;

    SearchResultAdapter searchAdapter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setupRecyclerView runs, since it touches recyclerView.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        searchAdapter = new SearchResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Registering this fragment routes list taps to onQuotationClick.
        searchAdapter.setOnQuotationClickListener(this);
    }

    @Override
    public void onQuotationClick(Quotation quotation) {
        // Skips the tap when the fragment is detached or its activity is finishing; otherwise it
        // assumes the host is an ExamineActivity, so any other host fails at the cast.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ExamineActivity examineActivity = (ExamineActivity) getActivity();
            examineActivity.onQuotationSelected(quotation);
        }
    }

    @Override
    public void showQuotations(ArrayList<Quotation> quotations) {
        searchAdapter.setQuotations(quotations);
        progressContent.showContent();

    }

    /**
     * Each call builds a new presenter over a new HotExamineModel.
     */
    public LoadingPresenter getPresenter() {
        return createPresenter();
    }

    public HotExaminePresenter createPresenter() {
        return new HotExaminePresenter(new HotExamineModel(), this);
    }

    @Override
    public void unregisterFromParent() {
        progressContent.showError();
    }

    @Override
    public void isEffectivelyVisible() {
        progressContent.showEmpty();
    }
}
