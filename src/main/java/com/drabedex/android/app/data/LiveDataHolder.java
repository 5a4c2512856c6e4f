/*
 * Marker type joining Parcelable and ListenerProxy, with no members of its own.
 */
package com.drabedex.android.app.data;

import android.os.Parcelable;

import listenerproxy.ListenerProxy;

public interface LiveDataHolder<T extends Parcelable> extends Parcelable, ListenerProxy {}
