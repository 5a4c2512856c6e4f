/*
 * Cache entry that pairs a tag and a timestamp with a Parcelable. The Parcelable is held either
 * strongly or through a soft reference. The annotated fields are the part written as JSON, while
 * the value itself lives only in memory. Callers read the value through getValue, which checks the
 * strong slot first. setValue or updateReference move the value between the two slots, so after
 * either call at most one slot is set.
 */
package com.drabedex.android.app.data;

import android.os.Parcelable;

import app.util.AppUtils;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonObject;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

@JsonObject(name = "SmartAdsUserStats")
public class SmartAdsUserStats {
    private Reference<Parcelable> reference;
    @JsonField(name = "class")
    String className;
    @JsonField(name = "date")
    long date;
    @JsonField(name = "file")
    String file;
    @JsonField(name = "tag")
    String tag;
    private Parcelable value;

    public SmartAdsUserStats() {
    }

    /**
     * The parcelable must not be null, because its runtime class name is read here.
     */
    public SmartAdsUserStats(String tag, long date, Parcelable parcelable) {
        this.tag = tag;
        this.date = date;
        this.value = parcelable;
        this.className = parcelable.getClass().getName();
        // The 64-bit hash of the tag is written in lowercase hex with no leading zeros, so a
        // negative hash gives 16 digits.
        this.file = Long.toHexString(JsonLoader.hash64(tag));
    }

    public Parcelable getValue() {
        Parcelable parcelable = this.value;
        if (parcelable != null) {
            return parcelable;
        }
        Reference<Parcelable> reference = this.reference;
        // Returns null both when nothing was stored and when the collector has cleared the soft
        // reference.
        if (reference == null || reference.get() == null) {
            return null;
        }
        return this.reference.get();
    }

    /**
     * With soft set, even a null parcelable is wrapped, and the strong slot is cleared.
     */
    public void setValue(Parcelable parcelable, boolean soft) {
        if (soft) {
            this.reference = new SoftReference<>(parcelable);
            this.value = null;
            return;
        }
        this.reference = null;
        this.value = parcelable;
    }

    /**
     * Does nothing once the value is gone, so a cleared soft reference cannot be promoted back to
     * a strong one.
     */
    public void updateReference(boolean soft) {
        Parcelable parcelable = getValue();
        if (parcelable != null) {
            if (soft) {
                AppUtils.touchAll("Cache - set soft reference: ", this.tag);
                this.reference = new SoftReference<>(parcelable);
                this.value = null;
                return;
            }
            this.reference = null;
            this.value = parcelable;
        }
    }
}
