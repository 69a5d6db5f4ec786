/*
 * Holds one row of the cams table as filled by the loaders in CameraUtils: id, area name, video
 * URL, coordinates, favourite flag and category. There is a setter for every field, but getters
 * exist only for the name, URL and coordinates. The fields are package-private, so classes in this
 * package can read the rest directly.
 */
package joy.works.liveearthcam.util;

/*Loaded camera data from db*/
public class CameraInfo {
    public void setId(int id) {
        this.id = id;
    }

    int id;
    String areaName;
    String videoUrl;
    double latitude;
    double longitude;
    int fav;
    String category;

    public String getAreaName() {
        return areaName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
