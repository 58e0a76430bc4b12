// Stand-in for Sketch's ErrorCause (no registry serves Sketch): why a picture could not be shown.
package me.panpf.sketch.request;

public enum ErrorCause {
    URI_INVALID, DOWNLOAD_FAIL, DECODE_FAIL
}
