/*
 * Row limits per quote type. QuoteRequests reads the minute, tick and candlestick limits through
 * the getters, and toString prints all seven. The constructor is protected, and ServerConfigHolder
 * keeps the shared instance.
 */
package com.lorneza.socketprovider.config;

/**
 * 行情服务的设置
 */

public class ServerConfig {
  private int dynamicLimit = 0;
  private int minLimit = 0;
  private int mmpLimit = 0;
  private int tickLimit = 0;
  private int klineLimit = 60;
  private int brokerLimit = 0;
  private int preLimit = 0;

  protected ServerConfig() {

  }


  public int getMinLimit() {
    return minLimit;
  }

  public int getTickLimit() {
    return tickLimit;
  }

  public int getKlineLimit() {
    return klineLimit;
  }


  @Override
  public String toString() {
    return "{DYNA=" + dynamicLimit + ",MIN=" + minLimit + ",MMP=" + mmpLimit + ",TICK=" + tickLimit +
        ",KLINE=" + klineLimit + ",BROKER=" + brokerLimit + ",PRE=" + preLimit + "}";
  }

}
