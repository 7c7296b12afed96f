package com.nortevio.nugget.quote.optional;

/**
 * 通知重新加载自选股数据的事件
 */
public class ReloadDataEvent {

}
