package com.baidu.tuan.core.util.crashdigest;

/**
 * 异常摘要提取器
 * 
 */
public interface ExceptionDigestExtractor {

    /**
     * 提取异常摘要
     */
    String extractDigest(Throwable throwable);

}
