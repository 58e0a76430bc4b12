/*
 * A field-less event class; its type alone carries the signal.
 */
package com.baidu.newbridge.scrumdomain.sale.namecard.event;

public class RefreshHomeAvatarEvent {
}
