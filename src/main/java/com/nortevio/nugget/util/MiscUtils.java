/*
 * Holds shared quote helpers: percentage change, finding a quotation by market code, converting a
 * rank entry to a Quotation, choosing a status label and reading the device IP address.
 * getStatusDescription also reads the application-wide market status.
 */
package com.nortevio.nugget.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.ngt.quotation.utils.NumberUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class MiscUtils {

    /**
     * 计算涨跌幅
     *
     * @param base 基准价格
     * @param now  当前价格
     * @return 百分比
     */
    public static float calcChangePercent(float base, float now) {
        // A zero base would divide by zero, and a zero current price is treated as missing, so
        // either returns 0. Example: base 10, now 10.5 gives 5.0.
        if (base == 0 || now == 0) return 0;
        return (float) NumberUtils.roundDouble((now - base) / base * 100, 2);
    }

    /**
     * 找出 quotation 在 list 中的位置
     *
     * @param list      列表
     * @param quotation 需要查询的工具
     * @return 位置
     */
    public static int indexOfQuotation(List<Quotation> list, Quotation quotation) {
        if (list == null || list.isEmpty() || quotation == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            // Matches on market code only and returns the first match.
            if (list.get(i).getMarketCode().equals(quotation.getMarketCode())) {
                return i;
            }
        }
        return -1;
    }

    public static Quotation toQuotation(RankResult rankResult) {
        Quotation quotation = new Quotation();
        quotation.name = rankResult.name;
        // The rank price is narrowed to float, so very precise values lose digits.
        quotation.now = (float) rankResult.price;
        quotation.code = rankResult.code;
        quotation.market = rankResult.market;
        return quotation;
    }

    public static String getStatusDescription(Quotation quotation, QuotationInfo quotationInfo){
        // Precedence: listing status 2 (not listed) or 3 (delisted) first, then a closed market,
        // then the quotation's own state, then the market description. Status 1 skips this block.
        if (quotationInfo != null && quotationInfo.status != 1) {
            if (quotationInfo.status == 2) {
                return "未上市";
            } else if (quotationInfo.status == 3) {
                return "已退市";
            }
        }
        final MarketStatus marketStatus = NuggetApplication.getInstance().marketStatus;
        if (marketStatus != null && marketStatus == MarketStatus.CLOSE_MARKET) {
            return marketStatus.getDesc();
        }
        // Any state other than NORMAL, NO_IN_MARKET, EXIT_MARKET or NO_DATA is labelled suspended.
        if (quotation.state != null && quotation.state != Quotation.STATE.NORMAL) {
            if (quotation.state == Quotation.STATE.NO_IN_MARKET) {
                return "未上市";
            } else if (quotation.state == Quotation.STATE.EXIT_MARKET) {
                return  "已退市";
            } else if (quotation.state == Quotation.STATE.NORMAL ||
                    quotation.state == Quotation.STATE.NO_DATA) {
                // NORMAL 与 NO_DATA 不返回停牌，沿用市场状态描述
            } else {
                return "停牌";
            }
        }
        // NO_DATA, NORMAL and a null state reach here; an empty string is returned when the market
        // status is unknown.
        return marketStatus != null ? marketStatus.getDesc() : "";
    }

    private static String intToIpString(int address) {
        return (address & 0xFF)
                + "." + ((address >> 8) & 0xFF)
                + "." + ((address >> 16) & 0xFF)
                + "." + (address >> 24 & 0xFF);
    }

    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, every interface is scanned and the first non-loopback address is
        // returned, which may be in IPv6 form.
        if (!wifiManager.isWifiEnabled()){
            // WIFI未开启，遍历网卡取第一个非回环地址
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        }else{
            // 使用WIFI网络
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The Wi-Fi address comes as an int and is converted by intToIpString.
            if (wifiInfo != null)
                return intToIpString(wifiInfo.getIpAddress());
        }
        // Null when no address is found, interface enumeration throws, or there is no connection
        // info.
        return null;
    }

}
