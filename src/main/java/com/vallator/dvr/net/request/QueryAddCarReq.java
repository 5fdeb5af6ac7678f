/*
 * Holds eleven string values for one car request: user id and token, the plate number split into
 * prefix and suffix, frame and engine numbers, plate type, an id, and the lastCarOrg,
 * carorgProvince and carorgCity values. The constructor takes all eleven in one call, and each
 * getter and setter reads or replaces one field without checking it.
 */
package com.vallator.dvr.net.request;

public class QueryAddCarReq {


    /**
     * userId : string
     * token : string
     * prefixPlateNumber : string
     * suffixPlateNumber : string
     * frameNo : string
     * engineNo : string
     * plateType : string
     * id : string
     * lastCarOrg : string
     * carorgProvince : string
     * carorgCity : string
     */

    private String userId;
    /**
     * The token travels in the same object as the user id, so each request built from this class
     * carries both.
     */
    private String token;
    /**
     * The plate number is kept as two parts; a caller joining them back must put the prefix before
     * the suffix.
     */
    private String prefixPlateNumber;
    private String suffixPlateNumber;
    private String frameNo;
    private String engineNo;
    private String plateType;
    private String id;
    /**
     * lastCarOrg, carorgProvince and carorgCity are plain strings with no link checked between
     * them.
     */
    private String lastCarOrg;
    private String carorgProvince;
    private String carorgCity;

    /**
     * All eleven parameters are Strings, so the compiler cannot catch swapped arguments; the order
     * is userId, token, plate prefix, plate suffix, frame number, engine number, plate type, id,
     * lastCarOrg, carorgProvince, carorgCity.
     */
    public QueryAddCarReq(String userId, String token, String prefixPlateNumber, String suffixPlateNumber, String frameNo, String engineNo, String plateType, String id, String lastCarOrg, String carorgProvince, String carorgCity) {
        this.userId = userId;
        this.token = token;
        this.prefixPlateNumber = prefixPlateNumber;
        this.suffixPlateNumber = suffixPlateNumber;
        this.frameNo = frameNo;
        this.engineNo = engineNo;
        this.plateType = plateType;
        this.id = id;
        this.lastCarOrg = lastCarOrg;
        this.carorgProvince = carorgProvince;
        this.carorgCity = carorgCity;
    }

    public String getCarorgCity() {
        return carorgCity;
    }

    public String getCarorgProvince() {
        return carorgProvince;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public String getId() {
        return id;
    }

    public String getLastCarOrg() {
        return lastCarOrg;
    }

    public String getPlateType() {
        return plateType;
    }

    public String getPrefixPlateNumber() {
        return prefixPlateNumber;
    }

    public String getSuffixPlateNumber() {
        return suffixPlateNumber;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setCarorgCity(String carorgCity) {
        this.carorgCity = carorgCity;
    }

    public void setCarorgProvince(String carorgProvince) {
        this.carorgProvince = carorgProvince;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastCarOrg(String lastCarOrg) {
        this.lastCarOrg = lastCarOrg;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public void setPrefixPlateNumber(String prefixPlateNumber) {
        this.prefixPlateNumber = prefixPlateNumber;
    }

    public void setSuffixPlateNumber(String suffixPlateNumber) {
        this.suffixPlateNumber = suffixPlateNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
