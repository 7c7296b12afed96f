/*
 * Builds Intents that open WebViewActivity for the app's web pages, returning them without
 * starting them. Each factory composes a url, usually a DomainManager domain plus an H5Path. It
 * wraps that url with title, analytics and share options in a WebViewData and hands it to
 * createIntent, which puts it in the web_data extra. aiExamineIntent and shoppingIntent check
 * UserManager first. When assessment is enabled but the user is not authorized, they return the
 * certification page instead.
 */
package com.nortevio.nugget.support.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.DomainLink;
import com.nortevio.domain.config.H5Path;
import com.nortevio.httpprovider.data.OptionalNews;
import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.logutil.Logger;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.nugget.support.webview.data.RightAction;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.nugget.support.webview.data.WebDataType;
import com.nortevio.nugget.support.webview.data.WebViewData;
import com.nortevio.sensorsdata.ElementKeys;

import java.util.HashMap;

public class WebViewIntents {

    public static Intent vipIntent(Context context) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        // The analytics map is left empty here, unlike the other pages that put a titleKey into
        // it.
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.MARKET_SALE))
                .title("VIP专享")
                .withSensorsData(sensorsData)
                .canReload(false)
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent homeMessageIntent(Context context, int id, String title, String desc) {
        // The message id goes straight after the H5 path with no separator, and the same url is
        // reused as the share link.
        String sb = DomainManager.getDomainUrl(DomainLink.STOCKS) +
                H5Path.HOME_MESSAGE.path +
                id;
        // A null or empty desc falls back to the app name, so the share card always has a
        // description.
        if (TextUtils.isEmpty(desc)) {
            desc = context.getResources().getString(R.string.app_name_string);
        }
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, sb)
                .title(context.getString(R.string.web_home_message_title))
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(title, desc, sb))
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent optionalNewsIntent(Context context, OptionalNews news) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(ElementKeys.titleKey, "自选要闻详情页h5");
        // The article url is percent-encoded with Uri.encode because it is appended inside another
        // url, where its own slashes and query would otherwise be read as part of the outer one.
        String newsUrl = UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.INDIVIDUAL_NEWS) + Uri.encode(news.url);
        // The share card carries the composed in-app url rather than news.url, with the app name
        // as its text.
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, newsUrl)
                .title("自选要闻")
                .withSensorsData(sensorsData)
                .canReload(false)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(news.title, context.getResources().getString(R.string.app_name_string), newsUrl))
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent newsIntent(Context context, OptionalNews news, String title) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(ElementKeys.titleKey, "新闻智选详情页h5");

        String newsUrl;
        // With id 0 the page is built from the encoded news url; any other id opens the
        // announcement path with the id appended instead.
        if (news.id == 0) {
            newsUrl = UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.INDIVIDUAL_NEWS) + Uri.encode(news.url);
        } else {
            newsUrl = UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.INDIVIDUAL_ANNOUCEMENT) + news.id;
        }
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, newsUrl)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(news.title, context.getResources().getString(R.string.app_name_string), newsUrl))
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent researchReportIntent(Context context, ResearchReport news) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(ElementKeys.titleKey, "投资内参详情页");
        // The report's content field is used as the address as it stands, with no domain prefix.
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, news.content)
                .title("投资内参")
                .withSensorsData(sensorsData)
                .canReload(false)
                .build();
        return createIntent(context, webViewData);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an Activity,
     * such as the application context, which Android otherwise rejects.
     */
    public static Intent createIntent(Context context, IWebData webViewData) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_data", webViewData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent certificationIntent(Context context) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(ElementKeys.titleKey, "实名认证及风险评测");
        String title;
        // The same certification page opens either way; only the title changes, to risk assessment
        // once the user has passed verification.
        if (UserManager.getInstance().getUser().hasRecognise) {
            title = context.getResources().getString(R.string.text_risk_assessment);
        } else {
            title = context.getResources().getString(R.string.text_recognise);
        }
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.CERTIFICATION))
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent hotSelectIntent(Context context) {
        String url = UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.HOT_SELECT);
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("概念选股")
                .canReload(false)
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent bullBearIntent(Context context) {
        // replace applies to the literal before concatenation, so the path after the domain is
        // wechat/?nounsType=bullAndBear#/stock/stock-nouns-explain.
        String url = DomainManager.getDomainUrl(DomainLink.SINA_TAOGU)
                + "wechat/?nounsType={nounsType}#/stock/stock-nouns-explain".replace("{nounsType}", "bullAndBear");
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(context.getString(R.string.bull_bear_select_stock))
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent hotStockIntent(Context context) {
        // Same template as bullBearIntent with hotStock substituted.
        String url = DomainManager.getDomainUrl(DomainLink.SINA_TAOGU)
                + "wechat/?nounsType={nounsType}#/stock/stock-nouns-explain".replace("{nounsType}", "hotStock");
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(context.getString(R.string.name_hot_nugget_be_selected))
                .build();
        return createIntent(context, webViewData);
    }

    public static Intent aiExamineIntent(Context context, String code) {
        Intent intent;
        // Users who still need risk assessment get the certification page instead of the stock
        // diagnosis, so code is ignored on that path.
        if (UserManager.getInstance().isAssessmentEnabled() && !UserManager.getInstance().isAuthorized()) {//风险评测
            intent = certificationIntent(context);
        } else {
            // Raw HashMap here, holding the same titleKey entry the typed maps use.
            HashMap sensorsData = new HashMap();
            sensorsData.put(ElementKeys.titleKey, "AI诊股");
            // The stock code is joined with a slash after the diagnosis path.
            IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.EXAMINE_STOCK) + "/" + code)
                    .withSensorsData(sensorsData)
                    .title("AI诊股")
                    .build();
            intent = createIntent(context, webViewData);
        }
        return intent;
    }

    /**
     * Generic entry for any address: only the title is set, and the url is logged at debug level
     * before the intent is built.
     */
    public static Intent urlIntent(Context context, String url, String title) {
        IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return createIntent(context, webViewData);
    }

    public static Intent urlWithShareIntent(Context context, String url, String title, Share share) {
        WebViewData.Builder builder = (WebViewData.Builder) new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title);
        // The share right action is set only together with a share payload; a null share leaves
        // both unset.
        if (share != null) {
            builder.rightAction(RightAction.SHARE.getValue())
                    .share(share);
        }
        IWebData webViewData = builder.build();
        return createIntent(context, webViewData);
    }

    public static Intent shoppingIntent(Context context) {
        Intent intent;
        // Same gate as aiExamineIntent: assessment enabled without authorization sends the user to
        // certification instead of the store.
        if (UserManager.getInstance().isAssessmentEnabled() && !UserManager.getInstance().isAuthorized()) {//风险评测
            intent = certificationIntent(context);
        } else {
            HashMap<String, Object> sensorsData = new HashMap<>();
            sensorsData.put(ElementKeys.titleKey, "智选商城");
            IWebData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.SHOPPING))
                    .title("智选商城")
                    .withSensorsData(sensorsData)
                    .build();
            intent = createIntent(context, webViewData);
        }
        return intent;
    }
}
