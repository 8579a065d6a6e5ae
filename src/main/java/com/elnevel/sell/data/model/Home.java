/*
 * Groups four lists, three of Business and one of Banner, each with a getter and a setter. Any of
 * them is null until set, so callers should check before iterating.
 */
package com.elnevel.sell.data.model;

import java.util.List;

public class Home {

    private List<Business> areas;

    private List<Business> others;

    private List<Banner> banner;

    /**
     * The field and its accessors are spelled busines, and a name-based mapper reads that exact
     * key.
     */
    private List<Business> busines;

    public List<Business> getAreas() {
        return areas;
    }

    public void setAreas(List<Business> areas) {
        this.areas = areas;
    }

    public List<Business> getOthers() {
        return others;
    }

    public void setOthers(List<Business> others) {
        this.others = others;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<Business> getBusines() {
        return busines;
    }

    public void setBusines(List<Business> busines) {
        this.busines = busines;
    }
}
