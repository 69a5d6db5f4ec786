package joy.works.liveearthcam;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Plays the geocoding server behind Android's Geocoder: it knows the places it is given, finds
 * them by a part of their address, and answers a point with the nearest of them.
 */
@Implements(Geocoder.class)
public class GeocodingServer {
    static boolean present = true;
    static final List<Address> places = new ArrayList<>();
    /** The thread that asked for the address of a point last. */
    static Thread askedOn;

    static void knows(String line, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return present;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        askedOn = Thread.currentThread();
        List<Address> nearest = new ArrayList<>(places);
        nearest.sort(Comparator.comparingDouble(
                a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return nearest.subList(0, Math.min(maxResults, nearest.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> matches = new ArrayList<>();
        for (Address place : places) {
            if (place.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                matches.add(place);
            }
        }
        return matches.subList(0, Math.min(maxResults, matches.size()));
    }

    /** Forgets every place; called before each test, as the sandbox keeps static state. */
    static void reset() {
        present = true;
        places.clear();
    }
}
