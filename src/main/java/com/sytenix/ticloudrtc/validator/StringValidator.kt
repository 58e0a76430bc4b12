/*
 * Marker subtype of Validator implemented by the validators that check String values.
 */
package com.sytenix.ticloudrtc.validator

interface StringValidator : Validator
