package com.baidu.newbridge.db;

/**
 * Declares no members, so it carries no state or behaviour.
 */
public class DbContenxt {
}
