/*
 * Holds a list of states as Gson maps it, each with an id and a name kept as strings.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResbonse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("state")
    @Expose
    private List<State> state = null;

    public String getStatus() {
        return status;
    }

    public List<State> getState() {
        return state;
    }

    public class State {

        @SerializedName("state_id")
        @Expose
        private String stateId;
        @SerializedName("state_name")
        @Expose
        private String stateName;

        public String getStateId() {
            return stateId;
        }

        public String getStateName() {
            return stateName;
        }
    }
}
