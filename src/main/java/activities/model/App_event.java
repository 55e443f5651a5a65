/*
 * Write-only data holder for one listed app: its name, icon, url and package are set through
 * setters, and the class offers no getters.
 */
package activities.model;

/**
 * One entry of the config's "list_app_event" list.
 */
public class App_event {
    private String name;
    private String icon;
    private String url;
    private String packg;

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackg(String packg) {
        this.packg = packg;
    }
}
