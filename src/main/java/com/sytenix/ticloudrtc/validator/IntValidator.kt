/*
 * Marker subtype of Validator implemented by the validators that check Int values.
 */
package com.sytenix.ticloudrtc.validator

interface IntValidator : Validator
