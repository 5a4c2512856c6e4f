package com.drabedex.utils.system.android.parcelable;

import java.util.Collection;

/**
 * A collection that parcels itself through ParcelableHelper.
 */
public interface ParcelableCollection<E> extends Collection<E>, SmartParcelable {
}
