package com.bribefen.beiduofen;

/**
 * BuildConfig 是编译时自动生成的配置类，提供当前构建变体的元数据。
 */
public final class BuildConfig {

    /** 是否为调试构建（debug 变体为 true，release 变体为 false） */
    public static final boolean DEBUG = false;

    /** 应用包名 */
    public static final String APPLICATION_ID = "com.bjdf.bdf";

    /** 构建类型名称：debug 或 release */
    public static final String BUILD_TYPE = "release";

    /** 版本代码：用于区分版本的整数值，如 100004 对应 1.00.004 */
    public static final int VERSION_CODE = 100004;

    /** 版本名称：用户可见的版本字符串，如 "1.00.004" */
    public static final String VERSION_NAME = "1.00.004";
}
