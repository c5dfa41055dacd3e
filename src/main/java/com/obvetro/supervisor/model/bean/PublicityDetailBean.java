/*
 * Holds a publicity page read from the server. The class has no setters and no constructor
 * arguments, so nothing in this code sets its fields, and every getter returns null until
 * something else fills them.
 */
package com.obvetro.supervisor.model.bean;

/**
 * A project publicity page (projectPublic/getProjectPublicInfo). Java, because callers read it both
 * as properties and through its getters. progressPics is a JSON array of photo URLs.
 */
public class PublicityDetailBean {
    private String uuid;
    private String logoUrl;
    private String survey;
    private String custody;
    /**
     * Kept as raw JSON text rather than a list, so a reader has to parse it and must allow for
     * null.
     */
    private String progressPics;
    private String videoUrl;

    public String getUuid() {
        return uuid;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSurvey() {
        return survey;
    }

    public String getCustody() {
        return custody;
    }

    public String getProgressPics() {
        return progressPics;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
