package location;

/**
 * A point on the earth in decimal degrees: latitude north positive, longitude east positive.
 */
public final class GeoLocation {
    public final Double latitude;
    public final Double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
