/*
 * Turns an intent carrying a NuggetNavigationMessage into a LaunchInfo naming the activity to open
 * and its extras. parseLaunch picks a builder by the message's target. A missing message, an
 * unhandled target, or an exception thrown by a builder all fall back to bringTaskToFront, which
 * yields an empty target. Every result then passes through resolveLaunchInfo, which puts
 * MainActivity underneath the target when the home screen is not already running. NuggetNavigator
 * reaches the shared instance through getInstance and calls resolveIntents on it.
 */
package com.nortevio.nugget.navigation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.httpprovider.data.StockTheme;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationParser;
import com.nortevio.notification.launch.LaunchInfo;
import com.nortevio.notification.launch.LaunchResolver;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.expert.ExpertActivity;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeActivity;
import com.nortevio.nugget.quote.OptionalStockFragment;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.examine.ExamineActivity;
import com.nortevio.nugget.quote.list.QuoteListActivity;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetDetailActivity;
import com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.nortevio.nugget.quote.select.quantificat.QuantificatActivity;
import com.nortevio.nugget.research.ResearchReportActivity;
import com.nortevio.nugget.support.webview.WebViewActivity;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.nugget.support.webview.data.WebDataType;
import com.nortevio.nugget.support.webview.data.WebViewData;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.support.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航消息的Launch处理
 */

public class NuggetNavigationHandler extends LaunchResolver {

    private NuggetNavigationHandler() {
    }

    /**
     * Holder idiom: the JVM creates the instance during class initialisation on the first
     * getInstance call, so creation is lazy and happens once.
     */
    private static final class InstanceHolder {
        private static final NuggetNavigationHandler instance = new NuggetNavigationHandler();
    }

    public static NuggetNavigationHandler getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public LaunchInfo parseLaunch(Context context, Intent data) {
        // The key is the simple class name, the same expression NuggetNavigator.navigate uses when
        // it stores the extra.
        NuggetNavigationMessage message = data.getParcelableExtra(NuggetNavigationMessage.class.getSimpleName());
        LaunchInfo launchInfo;
        if (message == null) {
            launchInfo = bringTaskToFront(context);
        } else {
            try {
                // A null target makes this switch throw NullPointerException, which the catch
                // below turns into bringTaskToFront. Targets with no case, such as the AWAKE and
                // LIVE entries, reach default.
                switch (message.target) {
                    case INDEX://跳转至首页
                        launchInfo = buildIndex(context, message);
                        break;
                    case WEB://跳转web
                        launchInfo = buildWeb(context, message);
                        break;
                    case OPTIONAL_LIST://自选列表
                        launchInfo = buildOptionalListTab(context, message);
                        break;
                    case QUOTE_LIST://行情列表
                        launchInfo = buildQuoteListTab(context, message);
                        break;
                    case QUOTE_DETAIL_INDEX://指数详情
                    case QUOTE_DETAIL_INDIVIDUAL://个股详情
                        launchInfo = buildQuotationDetail(context, message);
                        break;
                    case CONCEPT_LIST://概念列表
                        launchInfo = buildConceptList(context, message);
                        break;
                    case HOT_NUGGET_DETAIL:
                        launchInfo = buildHotNuggetDetailFromMessage(context, message);
                        break;
                    case DUO_KONG_DETAIL:
                        launchInfo = buildDuoKongDetail(context, message);
                        break;
                    case SELECT_STOCK_BDWY:
                        launchInfo = buildQuantificat();
                        break;
                    case SELECT_STOCK_DKXG:
                        launchInfo = buildMultiaspectDetail();
                        break;
                    case SELECT_STOCK_RDXG:
                        launchInfo = buildWebViewDefault(context);
                        break;
                    case SELECT_STOCK_RGTJ:
                        launchInfo = buildHotNuggetDetail();
                        break;
                    case ExamineSearch:
                        launchInfo = buildExamine(context);
                        break;
                    case REAL_TIME_NEWS://7*24快讯
                        launchInfo = buildRealTimeNews(context, message);
                        break;
                    case RESEARCH_REPORT://研究报告
                        launchInfo = new LaunchInfo(ResearchReportActivity.class, null);
                        break;
                    case COPY_WECHAT://进入主页并提示跳转微信
                        launchInfo = resolveHome(context);
                        break;
                    case EXPERT_ZONE://启动首席专区
                        launchInfo = buildExpertZone(context, message);
                        break;
                    default:
                        launchInfo = bringTaskToFront(context);
                        break;
                }
            } catch (Exception e) {
                launchInfo = bringTaskToFront(context);
            }
        }
        return resolveLaunchInfo(context, launchInfo);
    }

    /**
     * loginPending is set before branching. It is cleared only when MainActivity is running and a
     * current activity is still reachable; in that case WeChat opens at once and an empty target
     * is returned. It stays set when the task is only brought to the front or MainActivity is
     * launched fresh.
     */
    private LaunchInfo resolveHome(Context context) {
        NuggetApplication application = NuggetApplication.getInstance();
        application.loginPending = true;
        LaunchInfo result;
        if (AppUtils.isActivityRunning(context, MainActivity.class.getName())) {
            if (NuggetApplication.getInstance().currentActivity == null || NuggetApplication.getInstance().currentActivity.get() == null) {
                result = bringTaskToFront(context);
            } else {//跳转微信
                NuggetApplication.getInstance().loginPending = false;
                AdviserWechatRepository.openWechat(NuggetApplication.getInstance().currentActivity.get(), "ytx://com.nortevio.nugget/copy_wechat");
                result = new LaunchInfo("", null);
            }
        } else {//启动主页
            result = new LaunchInfo(MainActivity.class, null);
        }
        return result;
    }

    /**
     * Example: MainActivity is not running and the target is QuoteListActivity, so the result
     * becomes the stack [MainActivity, QuoteListActivity]. An empty fallback target with a cold
     * app becomes [MainActivity] alone. A result that already targets MainActivity is returned
     * unchanged.
     */
    private LaunchInfo resolveLaunchInfo(Context context, LaunchInfo launchInfo) {
        if ((launchInfo.getTarget() != null && launchInfo.getTarget().equals(MainActivity.class.getName()))
                || AppUtils.isActivityRunning(context, MainActivity.class.getName())) {
            return launchInfo;
        }
        return buildBackStack(launchInfo);
    }

    private LaunchInfo buildIndex(Context context, NuggetNavigationMessage message) {
        // The message is ignored; the result carries FLAG_ACTIVITY_NEW_TASK.
        return new LaunchInfo(MainActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 构建自选列表tab
     **/
    private LaunchInfo buildOptionalListTab(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        // Both tab builders open TAB_OPTIONAL with the same keys. They differ only in the
        // NavigationData argument, 0 here and 1 in buildQuoteListTab.
        OptionalStockFragment.NavigationData navigationData = new OptionalStockFragment.NavigationData(0);
        bundle.putSerializable("navigateType", MainActivity.Tab.TAB_OPTIONAL);
        bundle.putParcelable("navigate_data", navigationData);
        return new LaunchInfo(MainActivity.class, bundle);
    }

    /**
     * 行情列表
     **/
    private LaunchInfo buildQuoteListTab(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        OptionalStockFragment.NavigationData navigationData = new OptionalStockFragment.NavigationData(1);
        bundle.putSerializable("navigateType", MainActivity.Tab.TAB_OPTIONAL);
        bundle.putParcelable("navigate_data", navigationData);
        return new LaunchInfo(MainActivity.class, bundle);
    }

    /**
     * 跳转详情
     * 指数
     * 个股
     **/
    private LaunchInfo buildQuotationDetail(Context context, NuggetNavigationMessage message) {
        // A null params map throws here. If the split has fewer than two elements, the indexing
        // below throws ArrayIndexOutOfBoundsException. parseLaunch catches both.
        String sid = message.params.get("sid");
        String[] split = QuotationParser.splitMarketCode(sid);
        Quotation quotation = new Quotation();
        quotation.market = split[0];
        quotation.code = split[1];
        // newIntent is used only to assemble extras; only its Bundle is kept.
        Intent intent = QotationDetailActivity.newIntent(context, quotation);
        return new LaunchInfo(QotationDetailActivity.class, intent.getExtras());
    }

    /**
     * web页面
     **/
    private LaunchInfo buildWeb(Context context, NuggetNavigationMessage message) {
        // A missing parameter is null and is passed through to the builder as is.
        String title = message.params.get("title");
        String content = message.params.get("content");
        String url = message.params.get("url");
        String rightAction = message.params.get("rightAction");//是否分享
        String imageUrl = message.params.get("imageUrl");//分享图片

        WebViewData.BaseBuilder<WebViewData> builder = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title).rightAction(rightAction);//右边分享按钮
        // The share card reuses the page's title and url.
        builder.share(new Share(title, content, url, imageUrl));
        Intent intent = WebViewIntents.createIntent(context, builder.build());
        return new LaunchInfo(WebViewActivity.class, intent.getExtras());
    }

    /**
     * 7*24快讯页面
     **/
    private LaunchInfo buildRealTimeNews(Context context, NuggetNavigationMessage message) {
        String categoryId = message.params.get("categoryId");
        // parseInt throws NumberFormatException for a missing or non-numeric id, for example
        // "abc", and parseLaunch then falls back. "3" gives 3.
        Intent intent = RealTimeActivity.newIntent(context, Integer.parseInt(categoryId));
        return new LaunchInfo(RealTimeActivity.class, intent.getExtras());
    }


    /**
     * 概念列表详情
     **/
    private LaunchInfo buildConceptList(Context context, NuggetNavigationMessage message) {
        // Either value may be null; the StockTheme is stored in the Bundle under "stock_theme".
        String conceptId = message.params.get("conceptId");
        String conceptName = message.params.get("conceptName");
        StockTheme stockTheme = new StockTheme();
        stockTheme.id = conceptId;
        stockTheme.name = conceptName;
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_theme", stockTheme);
        return new LaunchInfo(QuoteListActivity.class, bundle);
    }

    /**
     * 多空详情
     **/
    private LaunchInfo buildDuoKongDetail(Context context, NuggetNavigationMessage message) {
        // The message is ignored. SELECT_STOCK_DKXG reaches the same activity through
        // buildMultiaspectDetail but with null data instead of an empty Bundle.
        return new LaunchInfo(MultiaspectHotStocksDetailActivity.class, new Bundle());
    }

    private LaunchInfo buildHotNuggetDetailFromMessage(Context context, NuggetNavigationMessage message) {
        // HOT_NUGGET_DETAIL and SELECT_STOCK_RGTJ open the same activity; this path passes an
        // empty Bundle, the other passes null.
        return new LaunchInfo(HotNuggetDetailActivity.class, new Bundle());
    }

    /**
     * 跳转量化点策
     **/
    private LaunchInfo buildQuantificat() {
        return new LaunchInfo(QuantificatActivity.class, null);
    }

    private LaunchInfo buildExamine(Context context) {
        return new LaunchInfo(ExamineActivity.class, new Bundle());
    }

    /**
     * 热点挖掘详情
     **/
    private LaunchInfo buildHotNuggetDetail() {
        return new LaunchInfo(HotNuggetDetailActivity.class, null);
    }

    /**
     * 多空详情
     **/
    private LaunchInfo buildMultiaspectDetail() {
        return new LaunchInfo(MultiaspectHotStocksDetailActivity.class, null);
    }

    /**
     * 热点选股web页面
     **/
    private LaunchInfo buildWebViewDefault(Context context) {
        Intent intent = WebViewIntents.hotSelectIntent(context);
        return new LaunchInfo(WebViewActivity.class, intent.getExtras());
    }


    /**
     * 首席专属
     **/
    private LaunchInfo buildExpertZone(Context context, NuggetNavigationMessage message) {
        // The pid parameter is stored under "cid", and content under "page_name".
        String pid = message.params.get("pid");
        String content = message.params.get("content");
        Bundle bundle = new Bundle();
        bundle.putString("cid", pid);
        bundle.putString("page_name", content);
        return new LaunchInfo(ExpertActivity.class, bundle);
    }

    /**
     * 将应用任务移到前台
     **/
    private LaunchInfo bringTaskToFront(Context context) {
        // A lastPid of -1 skips the move. Any Throwable from moveTaskToFront, such as a missing
        // reorder permission, is printed and ignored. Either way an empty target is returned.
        if (NuggetApplication.lastPid != -1) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.moveTaskToFront(NuggetApplication.lastPid, ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return new LaunchInfo("", null);
    }

    /**
     * 在目标前插入主页，构建回退栈
     **/
    private LaunchInfo buildBackStack(LaunchInfo launchInfo) {
        // The three lists stay parallel: MainActivity with null data and flag 0 comes first, then
        // the entries taken from launchInfo. Example: ExpertActivity with bundle b and flag 0
        // gives targets [Main, Expert], data [null, b] and flags [0, 0].
        ArrayList<String> targets = new ArrayList<>();
        List<Bundle> dataList = new ArrayList<>();
        List<Integer> flagList = new ArrayList<>();
        targets.add(MainActivity.class.getName());
        dataList.add(null);
        flagList.add(0);
        // An empty target, as returned by bringTaskToFront or resolveHome, is skipped, leaving
        // MainActivity alone.
        if (!TextUtils.isEmpty(launchInfo.getTarget())) {
            targets.add(launchInfo.getTarget());
            dataList.add(launchInfo.getData());
            flagList.add(launchInfo.getFlag());
        }
        if (launchInfo.getTargets() != null && !launchInfo.getTargets().isEmpty()) {
            // The lists stay aligned only if getDataList and getFlagList are as long as
            // getTargets.
            targets.addAll(launchInfo.getTargets());
            dataList.addAll(launchInfo.getDataList());
            flagList.addAll(launchInfo.getFlagList());
        }
        return new LaunchInfo(targets, dataList, flagList);
    }

}
