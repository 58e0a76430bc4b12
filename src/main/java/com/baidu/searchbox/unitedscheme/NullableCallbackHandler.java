package com.baidu.searchbox.unitedscheme;

/**
 * A handler that is called back even when the scheme names no callback.
 */
public interface NullableCallbackHandler extends CallbackHandler {
}
