// Stand-in for the payment SDK's PayCallback: the mini-app payment adapter takes one as a parameter and never calls it.
package com.baidu.payment.callback;

/**
 * Receives the result of a payment the payment SDK ran.
 */
public interface PayCallback {
}
