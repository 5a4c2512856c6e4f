package parcel;

import java.util.ArrayList;

/**
 * State shared by one write or one read: the class loader for reading, and the objects met so far,
 * in the order they were started, so a repeated object is stored as its index.
 */
public final class ParcelContext {
    public Object classLoader;
    public final ArrayList objects = new ArrayList();

    public ParcelContext() {
        this(null);
    }

    public ParcelContext(ClassLoader classLoader) {
        this.classLoader = classLoader != null ? classLoader : ParcelContext.class.getClassLoader();
    }
}
