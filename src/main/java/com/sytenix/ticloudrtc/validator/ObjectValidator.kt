/*
 * Marker subtype of Validator for checks that accept any object type.
 */
package com.sytenix.ticloudrtc.validator

interface ObjectValidator : Validator
