/*
 * Reads and writes parcel data for SmartParcelable types by reflection. Per-class data is cached:
 * the annotated fields sorted by name and the class's CREATOR. readFields fills an instance field
 * by field in that name order, so the writer must emit fields in the same order. A nested
 * SmartParcelable field is preceded by an int marker, and context.objects lets the marker refer
 * back to an object already read by its index. writeCollection and readArrayList share one format:
 * the size (-1 for null, 0 for empty), the first element's class name, then the items.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import parcel.ParcelContext;
import parcel.SmartCreator;

public final class ParcelableHelper {

    /**
     * Keyed by class and never evicted; reads and inserts go through the synchronized
     * getClassInfo.
     */
    public static final HashMap<Class<?>, ParcelClassInfo> classInfoCache = new HashMap<Class<?>, ParcelClassInfo>();

    /**
     * Get the ParcelClassInfo for the specified class. If the information is already in the cache,
     * it is reused, otherwise it is created and added to the cache.
     *
     * @param cls the class to return information about
     * @return the ParcelClassInfo object containing the details required to read the annotated
     * fields of the class
     */
    public static synchronized ParcelClassInfo getClassInfo(Class<?> cls) {
        ParcelClassInfo info;
        if (classInfoCache.containsKey(cls)) {
            info = classInfoCache.get(cls);
        } else {
            info = new ParcelClassInfo(cls);
            classInfoCache.put(cls, info);
        }
        return info;
    }

    public static SmartParcelable readWithCreator(Parcel source, ParcelClassInfo classInfo, ParcelContext context) {

        Class<?> c = classInfo.clazz;
        SmartCreator creator;


        try {
            // CREATOR is looked up once per class as a public static field and kept on the
            // ParcelClassInfo.
            if (classInfo.creator == null) {
                classInfo.creator = (SmartCreator) c.getField("CREATOR").get(null);
            }
            creator = classInfo.creator;
        } catch (Exception e) {
            // A missing or inaccessible field, or a value that is not a SmartCreator, all end up
            // here, named by class.
            throw new RuntimeException("No CREATOR in " + c.getName(), e);
        }

        return creator.readFromParcel(source, context);
    }

    public static ArrayList readArrayList(Parcel in, ParcelContext context) throws ClassNotFoundException {
        int size = in.readInt();

        // Matches the writer: -1 means null and 0 means empty, with nothing further read.
        if (size == -1) {
            return null;
        } else if (size == 0) {
            return new ArrayList();
        } else {
            // The first element's class name decides how the list is read. A SmartParcelable list
            // also carries each element's own class name, read with that class's creator.
            String fieldClassName = in.readString();
            ClassLoader classLoader = (ClassLoader) context.classLoader;
            // For [Foo, Foo] with Foo a SmartParcelable the parcel holds 2, "Foo", then "Foo" and
            // Foo's data twice. The first name only picks the branch.
            Class<?> collectionClass = classLoader.loadClass(fieldClassName);

            if (SmartParcelable.class.isAssignableFrom(collectionClass)) {
                ArrayList col = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    SmartParcelable parcelableItem = readWithCreator(in, getClassInfo(classLoader.loadClass(in.readString())), context);
                    col.add(parcelableItem);
                }
                return col;
            } else {
                // The size already read is not reused; Parcel.readArrayList reads the count that
                // writeList wrote.
                return in.readArrayList((ClassLoader) context.classLoader);
            }
        }
    }

    /**
     * The instance is added to context.objects before its fields are read, so a nested field can
     * point back to it, or to anything read earlier, through the 101 marker and an index.
     */
    public static void readFields(SmartParcelable instance, Parcel in, ParcelContext context, Class... anntations) {
        //noinspection unchecked
        ArrayList<SmartParcelable> list = (ArrayList<SmartParcelable>) context.objects;
        list.add(instance);

        // The field list is built on the first call for a class; later calls return it whatever
        // annotations they pass.
        List<FieldInfo> parcelFields = getClassInfo(instance.getClass()).getParcelFields2(anntations);
        int n = parcelFields.size();

        for (int i = 0; i < n; i++) {
            FieldInfo fieldInfo = parcelFields.get(i);

            boolean isAccessible;
            try {
                isAccessible = fieldInfo.field.isAccessible();
            } catch (Exception e1) {
                throw new RuntimeException("Can't read field \"" + fieldInfo.name + "\" from parcel", e1);
            }


            Field field = fieldInfo.field;
            if (!isAccessible) {
                try {
                    // Private fields need this; the Field object is cached in FieldInfo, so it
                    // stays accessible on later reads.
                    field.setAccessible(true);
                } catch (Exception e) {
                    throw new RuntimeException("Can't read field \"" + fieldInfo.name + "\" from parcel", e);
                }
            }

            try {

            /*-------------------------------------------------------------------------------------
             *
             * Если класс поля извлекается из Parcelable
             *
             *-------------------------------------------------------------------------------------*/
                boolean isBaseParcelable = fieldInfo.isBaseParcelable;
                ClassLoader classLoader = (ClassLoader) context.classLoader;
                Class<?> fieldClass = fieldInfo.fieldType;

                if (isBaseParcelable) {
                    SmartParcelable parcelableItem;

                /*------------------------------------------------------
                 * извлек параметр чтения поля
                 */
                    int readParameter = in.readInt();
                    // 103 sets null and 101 is followed by an index into context.objects. Any
                    // other value means the object's data follows.
                    if (readParameter == 103) {
                        field.set(instance, null);

                    /*------------------------------------------------------
                     * Объект был сохранен как дубликат, восстановим ссылку.
                     */
                    } else if (readParameter == 101) {
                        int indexOfDuplicateClass = in.readInt();
                        field.set(instance, list.get(indexOfDuplicateClass));

                    /*------------------------------------------------------
                     * Если тип поля - интерфейс, читаем класс который был записан.
                     */
                    } else if (fieldInfo.isInterface) {
                        // A field declared with an interface type cannot supply a CREATOR, so the
                        // concrete class name is read first.
                        String className = in.readString();
                        Class<?> fclass = classLoader.loadClass(className);
                        ParcelClassInfo classInfo = getClassInfo(fclass);
                        parcelableItem = readWithCreator(in, classInfo, context);
                        field.set(instance, parcelableItem);

                    /*------------------------------------------------------
                     * Обычное поле SmartParcelable
                     */
                    } else {
                        // The field type's class info is looked up once and cached on the
                        // FieldInfo.
                        if (fieldInfo.classInfo == null)
                            fieldInfo.classInfo = getClassInfo(fieldClass);

                        parcelableItem = readWithCreator(in, fieldInfo.classInfo, context);
                        field.set(instance, parcelableItem);
                    }

                    // Fields that are not SmartParcelable are read below by declared type. String,
                    // int, long, double and float are read directly, and collections in
                    // readArrayList format. Every other type, boolean and short included, goes
                    // through Parcel.readValue.
                    continue;
                }

            /*-------------------------------------------------------------------------------------
             *
             * Если класс поля извлекается как примитив
             *
             *-------------------------------------------------------------------------------------*/
                field.set(instance, fieldClass == String.class ? in.readString() :
                        fieldClass == int.class ? in.readInt() :
                                fieldClass == long.class ? in.readLong() :
                                        fieldClass == double.class ? in.readDouble() :
                                                fieldClass == float.class ? in.readFloat() :
                                                        fieldInfo.isCollection ? readArrayList(in, context) :
                                                                in.readValue(classLoader));

            } catch (Exception e) {
                // Any failure, including an unknown class name, is wrapped with the field's name.
                throw new RuntimeException("Can't read field \"" + fieldInfo.name + "\" from parcel", e);
            }
        }
    }

    public static void writeBaseParcelable(Parcel dest, SmartParcelable instance, ParcelContext context) {
        try {
            instance.writeWithContext(dest, context);
        } catch (Exception e) {
            // Wraps any write failure with the instance's toString.
            throw new RuntimeException("Can't writeBaseParcelable = " + instance, e);
        }
    }
    public static void writeCollection(Parcel dest, Collection collection, ParcelContext context) {
        if(collection == null)
            dest.writeInt(-1);
        else if(collection.isEmpty())
            dest.writeInt(0);
        else {
            // Copying gives indexed access to the first element. readArrayList expects exactly the
            // size, then that element's class name, then the items, each SmartParcelable one
            // after its own class name.
            ArrayList objects = new ArrayList(collection);
            dest.writeInt(collection.size());

            // The first element must be non-null. If it is a SmartParcelable, every element is
            // cast to SmartParcelable, so all of them must be.
            Object firstObject = objects.get(0);
            Class<?> itemClass = firstObject.getClass();
            dest.writeString(itemClass.getName());

            if(SmartParcelable.class.isAssignableFrom(itemClass))
                for(Object o : objects) {
                    dest.writeString(o.getClass().getName());
                    writeBaseParcelable(dest, (SmartParcelable) o, context);
                }
            else
                dest.writeList(objects);
        }
    }

    /**
     * Reflection data for one annotated field, with its type checks done once. Fields are ordered
     * by name, which fixes the read order.
     */
    public static final class FieldInfo implements Comparable {

        public final String name;
        public final Field field;
        public final boolean isCollection;
        public final boolean isBaseParcelable;
        public final Class<?> fieldType;
        /**
         * Filled lazily by readFields for plain SmartParcelable fields.
         */
        public ParcelClassInfo classInfo;
        public final boolean isInterface;

        public FieldInfo(Field field) {
            this.field = field;
            fieldType = field.getType();

            isCollection = Collection.class.isAssignableFrom(fieldType);
            isBaseParcelable = SmartParcelable.class.isAssignableFrom(fieldType);
            name = field.getName();
            isInterface = fieldType.isInterface();
        }

        @Override
        public int compareTo(Object another) {
            FieldInfo cmp = (FieldInfo) another;
            // A subclass field and a superclass field with the same name compare equal;
            // Collections.sort is stable, so the subclass field stays first.
            return name.compareTo(cmp.name);
        }

        @Override
        public String toString() {
            return "FieldInfo{" +
                    "field=" + field.getName() +
                    ", isBaseParcelable=" + isBaseParcelable +
                    ", isCollection=" + isCollection +
                    '}';
        }
    }

    /**
     * Cached per-class data: the class, its sorted parcel fields, and its CREATOR once looked up.
     */
    public static final class ParcelClassInfo {
        public final Class<?> clazz;
        public ArrayList parcelFields;
        public SmartCreator creator;

        public ParcelClassInfo(Class<?> cl) {
            clazz = cl;
            cl.isInterface();
        }

        /**
         * Get the fields of the class and its superclasses that are marked with one of the given
         * annotations.
         *
         * @return the fields sorted by name
         */
        @SafeVarargs
        public synchronized final List<FieldInfo> getParcelFields2(Class<? extends Annotation>... annotations) {
            // Built once; the annotations are consulted only on this first call.
            if (parcelFields == null) {

                if(annotations == null || annotations.length == 0)
                    throw new RuntimeException("getParcelFields() - AnnotationClasses can't by empty");

                ArrayList<FieldInfo> parcelFields = new ArrayList<FieldInfo>();
                Class<?> classOfField = this.clazz;

                // Walks up to Object, so inherited fields are included; getDeclaredFields also
                // returns private ones.
                while (classOfField != null) {
                    Field[] declaredFields = classOfField.getDeclaredFields();

                    for (Field field : declaredFields) {
                        for (Class<? extends Annotation> annotation : annotations) {
                            if(field.getAnnotation(annotation) != null) {
                                parcelFields.add(new FieldInfo(field));
                                // The break adds a field once even when it carries several of the
                                // given annotations.
                                break;
                            }
                        }
                    }
                    classOfField = classOfField.getSuperclass();
                }

                // Sorting by name makes the order independent of declaration; a subclass field "b"
                // and a superclass field "a" are read as a, then b.
                Collections.sort(parcelFields);
                this.parcelFields = parcelFields;
            }
            return parcelFields;
        }
    }
}
