/*
 * Keeps the watchlist of quotations for the guest or the logged-in user as JSON in preferences,
 * with a static map from market code to quotation as an in-memory index. Adding, removing or
 * replacing stocks rewrites the stored list, posts a ReloadDataEvent and, when logged in, uploads
 * the list. refresh fetches the remote list and merges it into stored data, at most once per
 * calendar day unless forced. The map is rebuilt from storage whenever it is null or empty, so
 * setting it to an empty map forces the next lookup to re-read.
 */
package com.nortevio.nugget.quote.optional.cache;

import android.text.TextUtils;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.optional.QuotationComparators;
import com.nortevio.nugget.quote.optional.ReloadDataEvent;
import com.nortevio.nugget.util.PrefsHelper;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class OptionalStockCache {
    /**
     * Index by market code of the current key's stored list; ensureMapLoaded fills it lazily.
     */
    private static Map<String, Quotation> quotationMap = new HashMap<>();
    /**
     * These are kept so that a new upload or fetch can cancel the one still running.
     */
    private static Subscription uploadSubscription;
    private static Subscription fetchSubscription;

    /**
     * Reads the JSON list under the given key. A null parse result becomes a new empty list, so
     * callers can add to the returned list.
     */
    private static List<Quotation> loadStocks(String userKey) {
        String jsonQuotations = PrefsHelper.getString(
                NuggetApplication.getInstance(),
                userKey,
                "optional_stock_name_id"
        );
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Quotation>>() {
        }.getType();
        List<Quotation> result;
        if (gson instanceof Gson) {
            result = (List<Quotation>) NBSGsonInstrumentation.fromJson((Gson) gson, jsonQuotations, listType);
        } else {
            result = gson.fromJson(jsonQuotations, listType);
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public static void addStock(Quotation quotation) {
        // Lookup is by market code, so a second add of the same stock is ignored.
        boolean contains = containsStock(quotation);
        if (!contains) {
            insertStock(quotation);
        }
    }

    private static void saveStocksForKey(String userKey, List<Quotation> quotations) {
        // The guest list is written as is, with no event and no upload. Any other key goes through
        // saveAndNotify, which stores under getUserKey() and also posts the event and uploads.
        if (TextUtils.equals(userKey, getGuestKey())) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Quotation>>() {
            }.getType();
            String json;
            if (gson instanceof Gson) {
                json = NBSGsonInstrumentation.toJson((Gson) gson, quotations, listType);
            } else {
                json = gson.toJson(quotations, listType);
            }
            PrefsHelper.putString(
                    NuggetApplication.getInstance(),
                    userKey,
                    "optional_stock_name_id",
                    json
            );
        } else {
            saveAndNotify(quotations);
        }
    }

    /**
     * Stores the list under the current user key before posting ReloadDataEvent on the default
     * bus, so subscribers find the new list already saved. The upload follows only when logged in.
     */
    private static void saveAndNotify(Collection<Quotation> quotations) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Quotation>>() {
        }.getType();
        String json;
        if (gson instanceof Gson) {
            json = NBSGsonInstrumentation.toJson((Gson) gson, quotations, listType);
        } else {
            json = gson.toJson(quotations, listType);
        }
        PrefsHelper.putString(
                NuggetApplication.getInstance(),
                getUserKey(),
                "optional_stock_name_id",
                json
        );
        EventBus.getDefault().post(new ReloadDataEvent());
        if (UserManager.getInstance().isLoggedIn()) {
            uploadStocks(quotations);
        }
    }

    /**
     * Replaces the whole stored list with the given one as soon as one given quotation matches a
     * stored market code but has a different name; otherwise storage is untouched. Example: stored
     * X named A and incoming X named B, so the incoming list is saved.
     */
    public static void syncIfChanged(List<Quotation> needSyncQuotations) {
        for (Quotation quotation : needSyncQuotations) {
            ensureMapLoaded();
            Quotation oldQuotation = quotationMap.get(quotation.getMarketCode());
            if (oldQuotation != null && !quotation.name.equals(oldQuotation.name)) {
                replaceStocks(needSyncQuotations);
                return;
            }
        }
    }

    private static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * When logged in, a forced refresh always fetches and merges into the guest list. An unforced
     * one fetches and merges into the user list only if the last sync was not today. Logged-out
     * calls do nothing.
     */
    public static void refresh(boolean forceRefresh) {
        if (UserManager.getInstance().isLoggedIn() && forceRefresh) {
            fetchRemoteStocks(false);
        } else if (UserManager.getInstance().isLoggedIn() && !forceRefresh) {
            if (needsSync()) {
                fetchRemoteStocks(true);
            }
        }
    }

    public static boolean canAddStock() {
        ensureMapLoaded();
        // The list is capped at 200 entries, the same limit that truncateToLimit applies after a
        // merge.
        return quotationMap != null && quotationMap.size() < 200;
    }

    public static List<Quotation> getStocks() {
        return loadStocks(getUserKey());
    }

    public static void removeStock(final Quotation quotation) {
        boolean contains = containsStock(quotation);
        if (contains) {
            Collection<Quotation> quotations = getStocks();
            // Keeps every entry whose market code differs from the removed one.
            Collection<Quotation> isLength = Collections2.filter(quotations,
                    new Predicate<Quotation>() {
                        @Override
                        public boolean apply(Quotation q) {
                            return !q.getMarketCode().equals(quotation.getMarketCode());
                        }
                    });
            saveAndNotify(isLength);
            // The map entry is dropped after saving; if that empties the map, the next lookup
            // reloads it from storage.
            if(quotationMap != null && quotationMap.get(quotation.getMarketCode()) != null) {
                quotationMap.remove(quotation.getMarketCode());
            }
        }
    }

    private static void saveStocksClearingChecked(String optionalStockKey, List<Quotation> quotations) {
        for (Quotation quotation : quotations) {
            // Clears each entry's checked flag before saving, so stored items never keep it; the
            // passed objects are changed as well.
            quotation.checked = false;
        }
        saveStocksForKey(optionalStockKey, quotations);
    }

    private static void uploadStocks(Collection<Quotation> quotations) {
        // Each stock becomes an object with pin flag, name, code, market and market code. An entry
        // whose put throws is skipped, and the rest still upload.
        JSONArray stocks = new JSONArray();
        for (Quotation quotation : quotations) {
            JSONObject stockJson = new JSONObject();
            try {
                stockJson.put("isTop", quotation.isTop);
                stockJson.put("securityName", quotation.name);
                stockJson.put("securityNo", quotation.code);
                stockJson.put("securityMarket", quotation.market);
                stockJson.put("sid", quotation.getMarketCode());
                stocks.put(stockJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Uploads only with a non-empty token, cancelling any earlier upload so that the latest
        // list is the one sent. The response is ignored.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            unsubscribeQuietly(uploadSubscription);
            uploadSubscription = ApiClient.getXltgStockApi()
                    .saveOptionalStocks(
                            UserManager.getInstance().getUid(),
                            !(stocks instanceof JSONArray) ? stocks.toString() : NBSJSONArrayInstrumentation.toString((JSONArray) stocks)
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NuggetSubscriber() {

                        public void handleResult(Result<HashMap> result) {
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((Result) o);
                        }
                    });
        }
    }

    public static void replaceStocks(List<Quotation> quotations) {
        // An empty map makes the next lookup rebuild from the list saved below.
        quotationMap = new HashMap<>();
        saveStocksClearingChecked(getUserKey(), quotations);
    }

    // Merges remote stocks into the local list; pinned ones go after the local pinned stocks
    private static void mergeStocks(List<Quotation> stockList, final boolean forceLoad) {
        // Resets the index so that it is rebuilt from the merged list.
        quotationMap = new HashMap<>();
        int topIndex = 0;
        // Picks the user list when forceLoad is set, else the guest list. Example: local [A
        // pinned, B pinned, C] gives topIndex 2; remote [B pinned, D pinned, E] skips B, inserts D
        // at 2 and appends E, giving [A, B, D, C, E].
        List<Quotation> localQuotations = loadStocks(forceLoad ? getUserKey() : getGuestKey());
        if (localQuotations.size() != 0) {
            Map<String, String> localQuotationMap = new HashMap<>();
            for (Quotation q : localQuotations) {
                localQuotationMap.put(q.code, q.market);
                topIndex = q.isTop ? topIndex + 1 : topIndex;
            }
            for (Quotation q : stockList) {
                // Matching is by code only, not market, so a remote stock that shares a code with
                // a local one in another market is skipped.
                if (localQuotationMap.containsKey(q.code)) {
                    continue;
                }
                if (q.isTop) {
                    localQuotations.add(topIndex, q);
                    topIndex++;
                    continue;
                } else {
                    localQuotations.add(q);
                }
            }
        } else {
            localQuotations.addAll(stockList);
        }
        // The guest list is always emptied. An empty merge result saves nothing, which leaves the
        // user list as it was.
        clearGuestStocks();
        if(localQuotations.size() != 0) {
            // Keeps the first 200 entries. saveAndNotify already uploads when logged in, and the
            // explicit call below sends the list again.
            localQuotations = truncateToLimit(localQuotations);
            saveAndNotify(localQuotations);
            uploadStocks(localQuotations);
        }
    }

    private static void fetchRemoteStocks(final boolean forceLoad) {
        // Cancels an earlier fetch so that only one result is merged.
        unsubscribeQuietly(fetchSubscription);
        fetchSubscription = ApiClient.getXltgStockApi()
                .getOptionalStocks(UserManager.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleResult(Result<List<Quotation>> result) {
                        // The sync date is stored only on success with data, so a failed fetch is
                        // retried by the next unforced refresh.
                        if (result.isSuccess() && result.data != null) {
                            saveSyncTime();
                            mergeStocks(result.data, forceLoad);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }
                });
    }

    private static List<Quotation> truncateToLimit(List<Quotation> quotations) {
        // Returns a view over the first 200 entries, not a copy.
        if (quotations.size() > 200) {
            return quotations.subList(0, 200);
        } else {
            return quotations;
        }
    }

    public static void reset() {
        // Empties the index and stores an empty list under the current user key.
        quotationMap = new HashMap<>();
        clearUserStocks();
    }

    public static boolean containsStock(Quotation quotation) {
        ensureMapLoaded();
        // A null quotation is never contained.
        return quotationMap != null && quotation != null && quotationMap.get(quotation.getMarketCode()) != null;
    }

    private static void insertStock(Quotation quotation) {
        // The index is updated first. The stored JSON is read directly, and an empty string gives
        // an empty list.
        quotationMap.put(quotation.getMarketCode(), quotation);
        String jsonQuotations = PrefsHelper.getString(
                NuggetApplication.getInstance(),
                getUserKey(),
                "optional_stock_name_id"
        );
        List<Quotation> results = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonQuotations)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Quotation>>() {
            }.getType();
            if (gson instanceof Gson) {
                results = (List<Quotation>) NBSGsonInstrumentation.fromJson((Gson) gson, jsonQuotations, listType);
            } else {
                results = gson.fromJson(jsonQuotations, listType);
            }
        }
        // The new stock goes to the front. Because Collections.sort is stable, it stays ahead of
        // entries the comparator ranks equal to it.
        results.add(0, quotation);
        Collections.sort(results, new QuotationComparators.TopFirstComparator());
        saveAndNotify(results);
    }

    private static void ensureMapLoaded() {
        // The map is built in a local variable and published at the end; with duplicate market
        // codes the later entry wins. An empty stored list is reloaded on every call.
        if (quotationMap == null || quotationMap.isEmpty()) {
            List<Quotation> stocks = getStocks();
            Map<String, Quotation> quotationMap = new HashMap<>();
            for (int i = 0; i < stocks.size(); i++) {
                Quotation quotation = stocks.get(i);
                quotationMap.put(quotation.getMarketCode(), quotation);
            }
            OptionalStockCache.quotationMap = quotationMap;
        }
    }

    private static String getGuestKey() {
        return "optional_stock_";
    }

    /**
     * With no uid the guest key is used, so guest storage and logged-out storage are the same.
     */
    private static String getUserKey() {
        String uid = UserManager.getInstance().getUid();
        return TextUtils.isEmpty(uid) ? getGuestKey() : "optional_stock_" + uid;
    }

    private static void clearGuestStocks() {
        Gson gson = new Gson();
        // Stores a serialized empty list, which loadStocks reads back as empty.
        List<Quotation> quotations = new ArrayList<>();
        Type listType = new TypeToken<List<Quotation>>() {
        }.getType();
        String json;
        if (gson instanceof Gson) {
            json = NBSGsonInstrumentation.toJson((Gson) gson, quotations, listType);
        } else {
            json = gson.toJson(quotations, listType);
        }
        PrefsHelper.putString(
                NuggetApplication.getInstance(),
                getGuestKey(),
                "optional_stock_name_id",
                json
        );
    }

    private static void clearUserStocks() {
        // Works like clearGuestStocks but under the current user key, which is the guest key when
        // there is no uid.
        Gson gson = new Gson();
        List<Quotation> quotations = new ArrayList<>();
        Type listType = new TypeToken<List<Quotation>>() {
        }.getType();
        String json;
        if (gson instanceof Gson) {
            json = NBSGsonInstrumentation.toJson((Gson) gson, quotations, listType);
        } else {
            json = gson.toJson(quotations, listType);
        }
        PrefsHelper.putString(
                NuggetApplication.getInstance(),
                getUserKey(),
                "optional_stock_name_id",
                json
        );
    }

    private static void saveSyncTime() {
        // The date is stored under the guest key, so one sync date is shared by every account on
        // the device.
        String todayFormat = getTodayDate();
        PrefsHelper.putString(
                NuggetApplication.getInstance(),
                getGuestKey(),
                "optional_stock_synchronization_time",
                todayFormat
        );
    }

    private static boolean needsSync() {
        String prevSyncDate = getSyncTime();
        // Dates are compared as yyyyMMdd strings, so any stored value other than today's,
        // including a missing one, asks for a sync.
        return Strings.isNullOrEmpty(prevSyncDate) || (!getTodayDate().equals(prevSyncDate));
    }

    private static String getSyncTime() {
        return PrefsHelper.getStringWithDefault(
                NuggetApplication.getInstance(),
                getGuestKey(),
                "optional_stock_synchronization_time",
                ""
        );
    }

    private static String getTodayDate() {
        Date date = new Date();
        // Uses the default locale and time zone, so the day turns over at local midnight.
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return gmtFormat.format(date);
    }
}
