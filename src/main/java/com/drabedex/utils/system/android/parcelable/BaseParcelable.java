package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import app.parcel.ParcelField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import parcel.ParcelContext;

/**
 * Base of the framework's parcelables: every @ParcelField field, in name order, is written in the
 * form ParcelableHelper.readFields reads back. A SmartParcelable field is written as 103 (null),
 * 101 and an index (an object already written in this context, when that object is cacheable),
 * or 102 followed by its class name (for an interface-typed field) and its own fields.
 */
public abstract class BaseParcelable implements SmartParcelable {

    public BaseParcelable() {
    }

    /**
     * True when a repeat of this object in one parcel may be written as a reference to the first.
     */
    public boolean isCacheable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeWithContext(dest, new ParcelContext());
    }

    @Override
    public void writeWithContext(Parcel dest, ParcelContext context) {
        ArrayList objects = context.objects;
        objects.add(this);
        List<ParcelableHelper.FieldInfo> fields = ParcelableHelper.getClassInfo(getClass()).getParcelFields2(ParcelField.class);
        for (ParcelableHelper.FieldInfo fieldInfo : fields) {
            Field field = fieldInfo.field;
            Object value;
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                value = field.get(this);
            } catch (Exception e) {
                throw new RuntimeException("Can't write field \"" + fieldInfo.name + "\" to parcel", e);
            }
            Class<?> fieldClass = fieldInfo.fieldType;
            if (fieldInfo.isBaseParcelable) {
                if (value == null) {
                    dest.writeInt(103);
                    continue;
                }
                int index = -1;
                if (value instanceof BaseParcelable && ((BaseParcelable) value).isCacheable()) {
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i) == value) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0) {
                    dest.writeInt(101);
                    dest.writeInt(index);
                } else {
                    dest.writeInt(102);
                    if (fieldInfo.isInterface) {
                        dest.writeString(value.getClass().getName());
                    }
                    ParcelableHelper.writeBaseParcelable(dest, (SmartParcelable) value, context);
                }
            } else if (fieldClass == String.class) {
                dest.writeString((String) value);
            } else if (fieldClass == int.class) {
                dest.writeInt((Integer) value);
            } else if (fieldClass == long.class) {
                dest.writeLong((Long) value);
            } else if (fieldClass == double.class) {
                dest.writeDouble((Double) value);
            } else if (fieldClass == float.class) {
                dest.writeFloat((Float) value);
            } else if (fieldInfo.isCollection) {
                ParcelableHelper.writeCollection(dest, (Collection) value, context);
            } else {
                dest.writeValue(value);
            }
        }
    }
}
