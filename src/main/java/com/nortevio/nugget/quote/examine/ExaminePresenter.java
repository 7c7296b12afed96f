/*
 * Runs stock searches for the examine screen: each query fetches suggestion text, decodes it into
 * a quotation list and reports results, an empty state or an error to the view. Each new search
 * cancels the one before it. Every subscription is also registered with the base presenter, so
 * onDestroy can drop them all.
 */
package com.nortevio.nugget.quote.examine;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationParser;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscription;

public class ExaminePresenter extends BasePresenter<ExamineService, ExamineView> {

    private Subscription subscription;
    public ExaminePresenter(ExamineService model, ExamineView view) {
        super(model, view);
    }

    public void searchStock(String keyword) {
        // Cancelling first keeps a slow earlier keyword from overwriting the results for the
        // latest one.
        unsubscribe(subscription);
        // Lowercases the keyword with the default locale; a null keyword throws here.
        subscription = model.fetchSuggestions(keyword.toLowerCase())
                .subscribe(new NuggetSubscriber<ResponseBody>() {
                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        view.showError();
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        parseResponse(s);
                    }
                    public void parseResponse(ResponseBody body) {
                        //读取输入流
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The whole body is buffered in 1 KB chunks before decoding, because the
                        // parser takes one complete string.
                        InputStream is = body.byteStream();
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        try {
                            while ((len = is.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            // Decoding uses GBK, so the response must be in that charset for names
                            // to read correctly.
                            String date = bos.toString("GBK");
                            List<Quotation> quotation = QuotationParser.parseQuotationList(date);
                            // A null or empty parse result shows the empty state, not an empty
                            // list.
                            if (quotation == null || quotation.isEmpty()) {
                                view.showEmpty();
                            } else {
                                view.showSearchResults(quotation);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            view.showError();
                        }
                    }
                });

        addSubscription(subscription);
    }
    public void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeAll();
    }
}
