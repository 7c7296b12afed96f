package com.nortevio.nugget.quote.optional;

/*
 * 取消涨跌幅排序的事件
 * 完成时，应恢复加载股票时的默认排序
 */
public class CancelRaiseAndDownEvent {

}
