/*
 * Holds one version record, made up of a download reference, a description, a date, a version
 * number and a version code, as five Strings with plain accessors. It is Serializable, and its
 * serialVersionUID is derived by the runtime from the class shape.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable{

    private String version_down;
    private String version_content;
    private String create_date;
    /**
     * version_number and version_code are independent strings; comparing versions needs parsing,
     * since string order puts "10" before "9".
     */
    private String version_number;
    private String version_code;

    public String getCreate_date() {
        return create_date;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_content() {
        return version_content;
    }

    public String getVersion_down() {
        return version_down;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public void setVersion_down(String version_down) {
        this.version_down = version_down;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }
}
