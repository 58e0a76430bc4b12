// Stand-in for Sketch's CancelCause: why a display request was dropped.
package me.panpf.sketch.request;

public enum CancelCause {
    BE_CANCELLED, BE_REPLACED
}
