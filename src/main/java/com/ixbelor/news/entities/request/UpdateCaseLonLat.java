/*
 * Request carrying a case id and a replacement coordinate pair with its coordinate type, held in a
 * nested Params that exists from construction.
 */
package com.ixbelor.news.entities.request;

import com.ixbelor.news.entities.BaseReq;

public class UpdateCaseLonLat extends BaseReq {

    /**
     * Created along with the request, so getParams() can be filled in directly.
     */
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Params {
        String caseId;
        /**
         * Primitive fields, so an unset coordinate type, longitude or latitude reads as 0, not
         * null.
         */
        int updatedCoordType;
        double updatedLon;
        double updatedLat;

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public int getUpdatedCoordType() {
            return updatedCoordType;
        }

        public void setUpdatedCoordType(int updatedCoordType) {
            this.updatedCoordType = updatedCoordType;
        }

        public double getUpdatedLon() {
            return updatedLon;
        }

        public void setUpdatedLon(double updatedLon) {
            this.updatedLon = updatedLon;
        }

        public double getUpdatedLat() {
            return updatedLat;
        }

        public void setUpdatedLat(double updatedLat) {
            this.updatedLat = updatedLat;
        }
    }
}
