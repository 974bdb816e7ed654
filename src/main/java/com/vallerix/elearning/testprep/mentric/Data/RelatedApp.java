package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A related app from the backend's app info, shown by its icon.
 */
public class RelatedApp {
    private String androidIconUrl;

    public String getAndroidIconUrl() {
        return androidIconUrl;
    }
}
