package com.bun.miitmdid.manager;

/**
 * Told by IdentifierManager when an identifier has been read; its work is native.
 */
public interface IdListener {
}
