/*
 * Converts a GCJ-02 latitude and longitude to WGS-84 through toGps, which inverts the forward
 * shift that offset computes, using two passes. sin is a shorthand for the formula's periodic
 * terms. Results come back as an immutable CoordinatePair.
 */
package unnamed;

/**
 * Turns the GCJ-02 coordinates that map providers in China report into GPS (WGS-84) ones; a point
 * outside China is the same in both.
 */
public final class CoordinateConverter {
    /** The ellipsoid of GCJ-02: semi-major axis and eccentricity squared. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordinateConverter() {
    }

    public static CoordinatePair toGps(double lat, double lon) {
        // Points outside this latitude and longitude box are returned unchanged, with no shift
        // applied.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new CoordinatePair(lat, lon);
        }
        // GCJ-02 shifts a GPS point by an offset that hardly changes over its few hundred metres:
        // the offset at the GCJ point, then at the GPS point this gives, is taken back.
        double[] offset = offset(lat, lon);
        // The second pass evaluates the shift at the first estimate, which lies closer to the true
        // GPS point, and subtracts it from the original coordinates.
        offset = offset(lat - offset[0], lon - offset[1]);
        return new CoordinatePair(lat - offset[0], lon - offset[1]);
    }

    /** The GCJ-02 shift of a GPS point, in degrees of latitude and longitude. */
    private static double[] offset(double lat, double lon) {
        double x = lon - 105.0;
        double y = lat - 35.0;
        double wave = (20.0 * sin(x, 1.0 / 6.0) + 20.0 * sin(x, 0.5)) * 2.0 / 3.0;
        // dLat and dLon are shifts in metres on the ellipsoid, built from a polynomial in x and y
        // plus sine terms shared through wave.
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
                + (20.0 * sin(y, 1.0) + 40.0 * sin(y, 3.0) + 160.0 * sin(y, 12.0) + 320.0 * sin(y, 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
                + (20.0 * sin(x, 1.0) + 40.0 * sin(x, 3.0) + 150.0 * sin(x, 12.0) + 300.0 * sin(x, 30.0)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        // Metres become degrees by dividing by the arc length of one degree. That length uses the
        // meridian radius A(1−EE)/magic^1.5 for latitude, and the prime-vertical radius A/√magic
        // times cos(lat) for longitude.
        return new double[]{dLat * 180.0 / (A * (1 - EE) / (magic * Math.sqrt(magic)) * Math.PI),
                dLon * 180.0 / (A / Math.sqrt(magic) * Math.cos(radLat) * Math.PI)};
    }

    /** sin(v·π / period) */
    private static double sin(double v, double period) {
        // e.g. period 0.5 gives sin(2πv), and period 30 gives sin(πv/30).
        return Math.sin(v * Math.PI / period);
    }

    /** A latitude and longitude in degrees. */
    public static class CoordinatePair {
        private final double mLat;
        private final double mLon;

        CoordinatePair(double lat, double lon) {
            mLat = lat;
            mLon = lon;
        }

        public double getLat() {
            return mLat;
        }

        public double getLon() {
            return mLon;
        }
    }
}
