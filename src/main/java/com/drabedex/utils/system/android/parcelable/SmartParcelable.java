package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelContext;

/**
 * Реализуйте этот интерфейс, чтобы класс поддерживал кеширование.<br/>
 * Зависимые их данные из других классов, которые реализуют этот же интерфейс, не повторяться в потоке.<br/>
 * При декодировании вместо повторяющихся участков, подставится ссылка на ранее созданный класс.
 */
public interface SmartParcelable extends Parcelable {
    /**
     * Writes with a shared context, so objects already written can be stored as references instead
     * of copies.
     */
    void writeWithContext(Parcel dest, ParcelContext context);
}
