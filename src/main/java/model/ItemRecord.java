/*
 * Data holder for one item; size is boxed, so it may be null.
 */
package model;

public final class ItemRecord {
    public String label;
    public long timestamp;
    public boolean enabled;
    public Long size;
}
