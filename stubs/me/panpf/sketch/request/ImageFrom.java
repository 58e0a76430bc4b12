// Stand-in for Sketch's ImageFrom: where a shown picture came from.
package me.panpf.sketch.request;

public enum ImageFrom {
    NETWORK, LOCAL
}
