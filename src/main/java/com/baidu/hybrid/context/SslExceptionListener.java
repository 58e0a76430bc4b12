/*
 * Callback for reporting an SSL error from a web core, passing the core, its error handler proxy
 * and the platform SslError.
 */
package com.baidu.hybrid.context;

import com.baidu.hybrid.context.webcore.ISslErrorHandlerProxy;
import com.baidu.hybrid.context.webcore.IWebCoreProxy;
import com.baidu.hybrid.utils.NoProguard;
import android.net.http.SslError;

public interface SslExceptionListener extends NoProguard {
    void sslException(IWebCoreProxy webCore, ISslErrorHandlerProxy handler, SslError error);
}
