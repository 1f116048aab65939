// Shim of the host, not of the app: Fresco 0.9.0 calls this platform interface, which the SDK 35
// android-all jar that Robolectric runs on lacks.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
