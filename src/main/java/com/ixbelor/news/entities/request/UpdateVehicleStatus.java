/*
 * Request carrying a vehicle id and a status code in a nested Params holder whose setters return
 * the holder so calls can be chained.
 */
package com.ixbelor.news.entities.request;

import com.ixbelor.news.entities.BaseReq;

public class UpdateVehicleStatus extends BaseReq{

    Params params = new Params();

    public Params getParams() {
        return params;
    }
    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * An inner class, not static, so each Params needs an enclosing UpdateVehicleStatus; the usual
     * path is getParams().setVehId(id).setRecStatus(s).
     */
    public class Params{

        String vehId;
        int recStatus;

        public String getVehId() {
            return vehId;
        }

        public Params setVehId(String vehId) {
            this.vehId = vehId;
            return this;
        }

        public int getRecStatus() {
            return recStatus;
        }

        public Params setRecStatus(int recStatus) {
            this.recStatus = recStatus;
            return this;
        }
    }
}
