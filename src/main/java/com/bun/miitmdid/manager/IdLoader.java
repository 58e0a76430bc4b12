package com.bun.miitmdid.manager;

/**
 * The vendor id service that IdentifierManager reads its identifiers from; its work is native.
 */
public interface IdLoader {
}
