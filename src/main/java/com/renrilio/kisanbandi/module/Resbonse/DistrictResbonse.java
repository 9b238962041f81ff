/*
 * Gson model for a district list reply: a status string plus "districts" entries. Each entry pairs
 * an id with a name.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistrictResbonse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("districts")
    @Expose
    private List<District> districts = null;

    public String getStatus() {
        return status;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public class District {

        @SerializedName("district_id")
        @Expose
        private String districtId;
        @SerializedName("district_name")
        @Expose
        private String districtName;

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }
    }
}
