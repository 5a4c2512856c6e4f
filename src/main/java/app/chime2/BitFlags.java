package app.chime2;

/**
 * Helper class to enable or disable bit flags
 */
public final class BitFlags {
    public long bits;
    
    public final boolean hasFlag(long flag) {
        // True only when every bit of flag is set. A zero flag always returns true.
        return (this.bits&flag) == flag;
    }
    
    public final void setFlag(boolean enabled, long flag) {
        if (enabled) {
            this.bits |= flag;
        } else {
            // Clears exactly the bits in flag and leaves the others as they were.
            this.bits = ~flag & this.bits;
        }
        
    }
}
