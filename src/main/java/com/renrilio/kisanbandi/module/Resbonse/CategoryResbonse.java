/*
 * Models a category listing decoded from JSON by Gson, as two lists of entries and a status
 * string. Gson fills the fields through the @SerializedName keys. @Expose only takes effect when
 * the Gson instance is built to exclude fields without it. The two nested classes hold the entries
 * of each list and share the keys mainc_id and img_url, so a Submenu entry can be matched to a
 * Mainmenu entry by comparing their mainc_id strings.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResbonse {

    /**
     * The key is capitalised and must match the JSON exactly. When the key is absent this list
     * stays null, so callers should check for null before iterating.
     */
    @SerializedName("Mainmenu")
    @Expose
    private List<Mainmenu> mainmenu = null;
    /**
     * As with mainmenu, this stays null rather than empty when the JSON lacks a "Submenu" array.
     */
    @SerializedName("Submenu")
    @Expose
    private List<Submenu> submenu = null;
    @SerializedName("status")
    @Expose
    private String status;

    public CategoryResbonse() {
    }

    /**
     * The caller's list references are stored as given, so later changes to those lists show
     * through the getters.
     */
    public CategoryResbonse(List<Mainmenu> mainmenu, List<Submenu> submenu, String status) {
        super();
        this.mainmenu = mainmenu;
        this.submenu = submenu;
        this.status = status;
    }

    public List<Mainmenu> getMainmenu() {
        return mainmenu;
    }

    public void setMainmenu(List<Mainmenu> mainmenu) {
        this.mainmenu = mainmenu;
    }

    public List<Submenu> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<Submenu> submenu) {
        this.submenu = submenu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Submenu is a non-static inner class, so building one in code needs an enclosing instance, as
     * in outer.new Submenu(...).
     */
    public class Submenu {

        /**
         * Ids arrive as strings, so matching a submenu to its main entry must use equals, not ==,
         * and must not assume the value parses as a number.
         */
        @SerializedName("mainc_id")
        @Expose
        private String maincId;
        @SerializedName("mainc_name")
        @Expose
        private String maincName;
        @SerializedName("subc_id")
        @Expose
        private String subcId;
        @SerializedName("subc_name")
        @Expose
        private String subcName;
        /**
         * The image address is kept exactly as received, with no check that it is present or well
         * formed.
         */
        @SerializedName("img_url")
        @Expose
        private String imgUrl;

        public Submenu() {
        }

        public Submenu(String maincId, String maincName, String subcId, String subcName, String imgUrl) {
            super();
            this.maincId = maincId;
            this.maincName = maincName;
            this.subcId = subcId;
            this.subcName = subcName;
            this.imgUrl = imgUrl;
        }

        public String getMaincId() {
            return maincId;
        }

        public void setMaincId(String maincId) {
            this.maincId = maincId;
        }

        public String getMaincName() {
            return maincName;
        }

        public void setMaincName(String maincName) {
            this.maincName = maincName;
        }

        public String getSubcId() {
            return subcId;
        }

        public void setSubcId(String subcId) {
            this.subcId = subcId;
        }

        public String getSubcName() {
            return subcName;
        }

        public void setSubcName(String subcName) {
            this.subcName = subcName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

    }





    /**
     * Mainmenu is also an inner class and follows the same construction rule as Submenu.
     */
    public class Mainmenu {

        @SerializedName("mainc_id")
        @Expose
        private String maincId;
        @SerializedName("mainc_name")
        @Expose
        private String maincName;
        /**
         * The key's spelling must match the JSON exactly. The amount stays a string, so callers
         * must parse it before doing arithmetic and handle a null or non-numeric value.
         */
        @SerializedName("Commision_amount")
        @Expose
        private String commisionAmount;
        @SerializedName("img_url")
        @Expose
        private String imgUrl;

        public Mainmenu() {
        }

        public Mainmenu(String maincId, String maincName, String commisionAmount, String imgUrl) {
            super();
            this.maincId = maincId;
            this.maincName = maincName;
            this.commisionAmount = commisionAmount;
            this.imgUrl = imgUrl;
        }

        public String getMaincId() {
            return maincId;
        }

        public void setMaincId(String maincId) {
            this.maincId = maincId;
        }

        public String getMaincName() {
            return maincName;
        }

        public void setMaincName(String maincName) {
            this.maincName = maincName;
        }

        public String getCommisionAmount() {
            return commisionAmount;
        }

        public void setCommisionAmount(String commisionAmount) {
            this.commisionAmount = commisionAmount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

    }
}
