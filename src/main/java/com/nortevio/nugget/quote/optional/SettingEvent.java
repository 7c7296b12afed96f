package com.nortevio.nugget.quote.optional;

/**
 * 保存自选股并打开自选股设置页面的事件
 */
public class SettingEvent {

}
