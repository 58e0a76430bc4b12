package com.baidu.blink.entity;

/**
 * A customer-service user (colleague) as the IM server lists it.
 */
public class BlkCsr extends BlkBaseUser {
}
