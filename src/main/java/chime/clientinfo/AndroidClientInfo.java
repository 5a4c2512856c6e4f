/*
 * Immutable holder for twelve device and app values of an Android client, returned unchanged
 * through the ClientInfo getters it overrides. Each field is set once in the constructor and may
 * be null. equals and hashCode read all twelve fields and treat a null field as a value of its own
 * rather than throwing.
 */
package chime.clientinfo;

import androidx.activity.result.c_2;

public final class AndroidClientInfo extends ClientInfo {

    /**
     * Boxed so an unknown SDK level can be stored as null; equals compares it with equals, not by
     * reference.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores each argument as given, with no checks; null is accepted for any of the twelve.
     */
    public AndroidClientInfo(
            Integer sdkVersion,
            String model,
            String hardware,
            String device,
            String product,
            String osBuild,
            String manufacturer,
            String fingerprint,
            String locale,
            String country,
            String mccMnc,
            String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * equals reads the other object only through these getters, so for another ClientInfo they
     * decide what is compared.
     */
    @Override
    public final Integer getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public final String getModel() {
        return model;
    }

    @Override
    public final String getHardware() {
        return hardware;
    }

    @Override
    public final String getDevice() {
        return device;
    }

    @Override
    public final String getProduct() {
        return product;
    }

    @Override
    public final String getOsBuild() {
        return osBuild;
    }

    @Override
    public final String getManufacturer() {
        return manufacturer;
    }

    @Override
    public final String getFingerprint() {
        return fingerprint;
    }

    @Override
    public final String getLocale() {
        return locale;
    }

    @Override
    public final String getCountry() {
        return country;
    }

    @Override
    public final String getMccMnc() {
        return mccMnc;
    }

    @Override
    public final String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    public final String toString() {
        // Lists the fields in declaration order as name=value pairs, and StringBuilder writes a
        // null field as the text null; the builder, applicationBuild and the closing brace are
        // passed to c_2.o.
        return c_2.o(new StringBuilder("AndroidClientInfo{sdkVersion=").append(sdkVersion)
                .append(", model=").append(model)
                .append(", hardware=").append(hardware)
                .append(", device=").append(device)
                .append(", product=").append(product)
                .append(", osBuild=").append(osBuild)
                .append(", manufacturer=").append(manufacturer)
                .append(", fingerprint=").append(fingerprint)
                .append(", locale=").append(locale)
                .append(", country=").append(country)
                .append(", mccMnc=").append(mccMnc)
                .append(", applicationBuild="), applicationBuild, "}");
    }

    @Override
    public final boolean equals(Object o) {

        // The same instance is equal without reading any field.
        if (o == this) {
            return true;
        }
        // Any ClientInfo qualifies, not only AndroidClientInfo, so an instance can equal another
        // implementation whose getters return the same twelve values.
        if (o instanceof ClientInfo) {
            ClientInfo that = (ClientInfo) o;
            // Per field, two nulls match, a null never matches a non-null, and otherwise equals
            // decides; the && chain stops at the first field that differs.
            return (this.sdkVersion == null ? that.getSdkVersion() == null : this.sdkVersion.equals(that.getSdkVersion()))
                    && (this.model == null ? that.getModel() == null : this.model.equals(that.getModel()))
                    && (this.hardware == null ? that.getHardware() == null : this.hardware.equals(that.getHardware()))
                    && (this.device == null ? that.getDevice() == null : this.device.equals(that.getDevice()))
                    && (this.product == null ? that.getProduct() == null : this.product.equals(that.getProduct()))
                    && (this.osBuild == null ? that.getOsBuild() == null : this.osBuild.equals(that.getOsBuild()))
                    && (this.manufacturer == null ? that.getManufacturer() == null : this.manufacturer.equals(that.getManufacturer()))
                    && (this.fingerprint == null ? that.getFingerprint() == null : this.fingerprint.equals(that.getFingerprint()))
                    && (this.locale == null ? that.getLocale() == null : this.locale.equals(that.getLocale()))
                    && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
                    && (this.mccMnc == null ? that.getMccMnc() == null : this.mccMnc.equals(that.getMccMnc()))
                    && (this.applicationBuild == null ? that.getApplicationBuild() == null : this.applicationBuild.equals(that.getApplicationBuild()));
        }
        // Null and non-ClientInfo arguments end here, since instanceof is false for null.
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 1000003 before each XOR, so equal values in different fields give
        // different results; a null field adds 0 and int overflow simply wraps. Example: with
        // sdkVersion 33, the first step gives 1 * 1000003 = 1000003, then 1000003 ^ 33 = 1000034.
        int h = 1;
        h *= 1000003;
        h ^= (sdkVersion == null) ? 0 : sdkVersion.hashCode();
        h *= 1000003;
        h ^= (model == null) ? 0 : model.hashCode();
        h *= 1000003;
        h ^= (hardware == null) ? 0 : hardware.hashCode();
        h *= 1000003;
        h ^= (device == null) ? 0 : device.hashCode();
        h *= 1000003;
        h ^= (product == null) ? 0 : product.hashCode();
        h *= 1000003;
        h ^= (osBuild == null) ? 0 : osBuild.hashCode();
        h *= 1000003;
        h ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
        h *= 1000003;
        h ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
        h *= 1000003;
        h ^= (locale == null) ? 0 : locale.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (mccMnc == null) ? 0 : mccMnc.hashCode();
        h *= 1000003;
        h ^= (applicationBuild == null) ? 0 : applicationBuild.hashCode();
        return h;
    }

}
