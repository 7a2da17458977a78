/*
 * Holds one province read from the city data as a tree: province, then its cities, then each
 * city's districts. Each level keeps its name and code in an InfoBean. The lists are plain fields
 * set through setters and read back unchanged, so a maintainer walks getCitys(), then each city's
 * getCountys(), to reach a district.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * One province of assets/city_data.json: its name and code, its cities, and each city's districts.
 */
public class JsonBean {

    private InfoBean info;
    /**
     * Stays null until setCitys is called, so callers must check it before iterating.
     */
    private List<CitysBean> citys;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CitysBean> citys) {
        this.citys = citys;
    }

    /**
     * Shared by all three levels: the province and each city hold one directly, and each district
     * is one through CountysBean.
     */
    public static class InfoBean {
        private String cityName;
        /**
         * An int, so a code that was never set reads as 0.
         */
        private int codeid;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }
    }

    public static class CitysBean {
        private InfoBean info;
        private List<CountysBean> countys;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<CountysBean> getCountys() {
            return countys;
        }

        public void setCountys(List<CountysBean> countys) {
            this.countys = countys;
        }

        /**
         * Adds no fields, so a district carries exactly the cityName and codeid of InfoBean and
         * can be passed wherever an InfoBean is expected.
         */
        public static class CountysBean extends InfoBean {
        }
    }
}
