package com.nortevio.iocore;

/**
 * <p>
 * 消息包
 */
public interface IoPackage {

    /**
     * 快速发送包类型，无确认
     */
    public static final int FAST = 1;

    /**
     * 需回复包类型，有超时，有重试
     */
    public static final int CONFIRMABLE = 2;

    /**
     * 需确认包类型，有超时，有重试
     */
    public static final int CONFIRMED = 3;

    /**
     * 消息包唯一标识
     *
     * @return 唯一标识
     */
    public String getPrimaryKey();

    /**
     * 消息包类型
     *
     * @return {@link IoPackage#FAST}, {@link IoPackage#CONFIRMABLE}, {@link IoPackage#CONFIRMED}
     */
    public int getType();

    /**
     * 序列化包内容
     *
     * @return 序列化内容
     */
    public String getBody();

}
