/*
 * Shows the user's push messages. When the view is created, the fragment registers itself for
 * retry, requests the messages for the push SDK's client id and sets up the list. The result picks
 * a ProgressContent state: an error for a failed result or exception, empty for a null or empty
 * list, and otherwise the content view with the messages handed to the adapter. Tapping a message
 * opens its url and tracks a click event, and retry runs the load again.
 */
package com.nortevio.nugget.me.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Message;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCenterFragment extends BaseFragment implements MessageCenterAdapter.OnItemClickListener
        , ProgressContent.ProgressItemClickListener{
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.rv)
    RecyclerView content;

    /**
     * Created in setupRecyclerView; showMessages skips it while it is null.
     */
    private MessageCenterAdapter messageAdapter;

    private void showMessages(ArrayList<Message> messages) {
        if (progressContent != null) {
            progressContent.showContent();
        }
        if (messageAdapter != null) {
            messageAdapter.setMessages(messages);
        }
    }

    /**
     * Switches to the progress view first, then requests messages keyed by the push client id for
     * this context.
     */
    private void loadMessages() {
        showProgressLoading();
        ApiClient.getXltgStockApi()
                .getMessages(PushManager.getInstance().getClientid(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<ArrayList<Message>>>() {
                    @Override
                    public void onNext(Result<ArrayList<Message>> result) {
                        if (!result.isSuccess()) {
                            showError();
                        } else if (result.data == null || result.data.size() == 0) {
                            showEmpty();
                        } else {
                            showMessages(result.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        showError();
                    }
                });
    }

    private void setupRecyclerView() {
        // Sets up a vertical list and registers this fragment as the adapter's click listener.
        content.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MessageCenterAdapter();
        messageAdapter.setOnItemClickListener(this);
        content.setAdapter(messageAdapter);
    }

    private void showProgressLoading() {
        // Each state helper checks progressContent for null first, so it does nothing when the
        // view is not bound.
        if (progressContent != null) {
            progressContent.showProgress();
        }
    }

    private void showEmpty() {
        if (progressContent != null) {
            progressContent.showEmpty();
        }
    }

    private void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    public void onMessageClick(String url, String title) {
        // Opens the clicked message's url and tracks a click event that carries the message title.
        NuggetNavigator.openUrl(getActivity(), url);
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                .setTitle(" 消息中心")
                .setElementContent("条目点击")
                .putProperty("message_title", title)
                .track3();
    }

    @Override
    public void onRetry() {
        // Triggered from the ProgressContent retry item and repeats the full load, including the
        // progress state.
        loadMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        // Binding here fills progressContent and content before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent.setProgressItemClickListener(this);
        // The load starts before the adapter exists. Its result is posted to the main thread and
        // so arrives only after this method returns, by which time setupRecyclerView has created
        // the adapter.
        loadMessages();
        setupRecyclerView();
        new SensorsAnalytics.SensorsEventBuilder("$AppViewScreen")
                .setTitle(" 消息中心")
                .track3();
    }

}
