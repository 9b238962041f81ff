/*
 * Gson model for a buyer profile reply: a status string, a "buyer_details" list with name, email
 * and phone, and an "address_details" list of saved addresses. getFullAddress turns an address's
 * parts into one display string. Both lists stay null when their keys are missing.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyerProfileResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("buyer_details")
    @Expose
    private List<BuyerDetail> buyerDetails = null;
    @SerializedName("address_details")
    @Expose
    private List<AddressDetail> addressDetails = null;

    public String getStatus() {
        return status;
    }

    public List<BuyerDetail> getBuyerDetails() {
        return buyerDetails;
    }

    public List<AddressDetail> getAddressDetails() {
        return addressDetails;
    }

    public class BuyerDetail {

        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phonenumber")
        @Expose
        private String phonenumber;

        public String getFullName() {
            return fullName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhonenumber() {
            return phonenumber;
        }
    }

    public class AddressDetail {

        @SerializedName("buyers_address_id")
        @Expose
        private String buyersAddressId;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("street_name")
        @Expose
        private String streetName;
        @SerializedName("building_name")
        @Expose
        private String buildingName;
        @SerializedName("landmark")
        @Expose
        private String landmark;
        @SerializedName("district_name")
        @Expose
        private String districtName;
        @SerializedName("state_name")
        @Expose
        private String stateName;
        @SerializedName("pincode")
        @Expose
        private String pincode;

        public String getBuyersAddressId() {
            return buyersAddressId;
        }

        // the address as the profile and the address confirmation show it
        public String getFullAddress() {
            return address + "\n" + streetName + ", " + buildingName + "\n" + landmark + "\n"
                    + districtName + ", " + stateName + " - " + pincode;
        }
    }
}
