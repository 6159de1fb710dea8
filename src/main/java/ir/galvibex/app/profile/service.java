package ir.galvibex.app.profile;

/**
 * One entry of the profile's service grid: its title, its picture (a file name under assets) and
 * its id.
 */
public class service {

    String service_title;
    String service_img;
    String service_id;

    public service(String service_title, String service_img, String service_id) {
        this.service_title = service_title;
        this.service_img = service_img;
        this.service_id = service_id;
    }

    public String getservice_title() {
        return service_title;
    }

    public String getservice_img() {
        return service_img;
    }
}
