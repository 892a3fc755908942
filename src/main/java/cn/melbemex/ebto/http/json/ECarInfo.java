package cn.melbemex.ebto.http.json;

import java.io.Serializable;

public class ECarInfo extends CommonResp implements Serializable {


    /**
     * carId : string
     * brand : string
     * series : string
     * imei : string
     * hasReport : 0
     */

    public String carId;
    public String brand;
    public String series;
    public String imei;
    public String message;
    public int hasReport;
}
