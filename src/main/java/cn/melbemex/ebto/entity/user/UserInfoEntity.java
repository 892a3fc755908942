/*
 * Holds a parsed user-info response: the CommonResp fields it inherits, a token and a list of user
 * records. When parsed through HttpRequestListener, Gson fills these public fields by matching
 * JSON keys to the field names exactly as spelled.
 */
package cn.melbemex.ebto.entity.user;

import cn.melbemex.ebto.http.json.CommonResp;

import java.util.List;

public class UserInfoEntity extends CommonResp {

    public String token;
    public List<UserEntity> data;


    public static class UserEntity {

        public String strCity;
        public int nMaintanceCharge;
        public String strArea;
        public String nInsuranceStartDate;
        public int nInsurance;
        public String astrProvince;
        public String headImg;
        public int nMaintanceDayNum;
        public String strName;
        public String strAddress;
        public int nMaintanceMileage;
        public String strKind;
        /**
         * nVendor is an Integer, so a missing key leaves it null, while the int fields default to
         * 0.
         */
        public Integer nVendor;
        public String astrCity;
        public String nGoldKey;
        public String nWarrantyPeriod;
        public String nOnlineDate;
        public String strType;
        public String astrArea;
        public String strSN;
        public String strIMEI;
        public String strSeries;
        public String strPhone;
        public String nCarType;
        public String strICCID;
        public String strPlateNo;
        public String strMaintanceBookUrl;
        public String strRealName;
        public String strAgency;
        public String strProvince;
        public String strIdentity;
        public String nId;

    }
}
