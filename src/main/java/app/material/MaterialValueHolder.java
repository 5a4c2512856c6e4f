/*
 * Offers a shared instance whose getValue returns, unchanged, the int produced by the static z_2.a
 * call.
 */
package app.material;

import com.google.android.material.internal.z_2;

public final class MaterialValueHolder {

    public static final MaterialValueHolder instance = new MaterialValueHolder();




    public MaterialValueHolder() {}




    public final int getValue() {
        return z_2.a();
    }
}
