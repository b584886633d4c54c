/*
 * Request whose payload sits in a nested Params holder of case details: rescue type and flags,
 * contact name and phone, region codes, address, remark and coordinates. Params is created along
 * with the request, so getParams returns a usable holder until setParams replaces it. Callers fill
 * the holder through its setters, and the request gets its other fields from BaseReq.
 */
package com.ixbelor.news.entities.request;

import com.ixbelor.news.entities.BaseReq;

public class UpdateCaseBaseInfo extends BaseReq {

    /**
     * Starts as an empty Params, so fields can be set through getParams() without building a
     * holder first; setParams(null) would remove that holder.
     */
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Static nested, so a Params can be built on its own and handed to setParams.
     */
    public static class Params {

        String caseId;
        /**
         * The numeric fields are boxed Integer and Double, so each one starts as null, not 0,
         * until it is set.
         */
        Integer realRescueType;
        Integer rescueSpecialFlag;
        Integer isUseCranes;
        Integer isTowOrSmallWheels;
        String userName;
        String userPhone;
        String rescueProvinceCode;
        String rescueCityCode;
        String rescueCountyCode;
        String rescueAddress;
        String remark;
        Double rescueAddrLon;
        Double rescueAddrLat;

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public Integer getRealRescueType() {
            return realRescueType;
        }

        public void setRealRescueType(Integer realRescueType) {
            this.realRescueType = realRescueType;
        }

        public Integer getRescueSpecialFlag() {
            return rescueSpecialFlag;
        }

        public void setRescueSpecialFlag(Integer rescueSpecialFlag) {
            this.rescueSpecialFlag = rescueSpecialFlag;
        }

        public Integer getIsUseCranes() {
            return isUseCranes;
        }

        public void setIsUseCranes(Integer isUseCranes) {
            this.isUseCranes = isUseCranes;
        }

        public Integer getIsTowOrSmallWheels() {
            return isTowOrSmallWheels;
        }

        public void setIsTowOrSmallWheels(Integer isTowOrSmallWheels) {
            this.isTowOrSmallWheels = isTowOrSmallWheels;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getRescueProvinceCode() {
            return rescueProvinceCode;
        }

        public void setRescueProvinceCode(String rescueProvinceCode) {
            this.rescueProvinceCode = rescueProvinceCode;
        }

        public String getRescueCityCode() {
            return rescueCityCode;
        }

        public void setRescueCityCode(String rescueCityCode) {
            this.rescueCityCode = rescueCityCode;
        }

        public String getRescueCountyCode() {
            return rescueCountyCode;
        }

        public void setRescueCountyCode(String rescueCountyCode) {
            this.rescueCountyCode = rescueCountyCode;
        }

        public String getRescueAddress() {
            return rescueAddress;
        }

        public void setRescueAddress(String rescueAddress) {
            this.rescueAddress = rescueAddress;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Unboxes the Double field to a primitive, so calling this before setRescueAddrLon throws
         * NullPointerException; once it is set, the value comes back unchanged.
         */
        public double getRescueAddrLon() {
            return rescueAddrLon;
        }

        /**
         * Takes a primitive, which is boxed into the Double field, so this setter can never put
         * null back.
         */
        public void setRescueAddrLon(double rescueAddrLon) {
            this.rescueAddrLon = rescueAddrLon;
        }

        /**
         * Works like getRescueAddrLon: an unset latitude is null, and unboxing it throws
         * NullPointerException.
         */
        public double getRescueAddrLat() {
            return rescueAddrLat;
        }

        public void setRescueAddrLat(double rescueAddrLat) {
            this.rescueAddrLat = rescueAddrLat;
        }
    }
}
