package solar;

/**
 * The zenith angle of the sun's centre that marks an event. STANDARD is the civil twilight angle
 * (dawn and dusk), EXTENDED the official angle with refraction and the sun's radius (sunrise and
 * sunset).
 */
public enum SunEvent {
    STANDARD(96.0),
    EXTENDED(90.8333);

    public final double degrees;

    SunEvent(double degrees) {
        this.degrees = degrees;
    }
}
