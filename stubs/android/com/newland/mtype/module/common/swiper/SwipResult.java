// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.swiper;

public class SwipResult {
    private SwipResultType rsltType;
    private String account;
    private SwiperReadModel[] readModels;
    private byte[] firstTrackData;
    private byte[] secondTrackData;
    private byte[] thirdTrackData;
    private String validDate;
    private String serviceCode;
    private byte[] ksn;
    private byte[] extInfo;

    public SwipResult(SwipResultType rsltType) {
        this.rsltType = rsltType;
    }

    public SwipResult(String account, SwiperReadModel[] readModels, byte[] firstTrackData, byte[] secondTrackData,
                      byte[] thirdTrackData, byte[] extTrackData, String validDate, String serviceCode, byte[] ksn, byte[] extInfo) {
        // the SDK files build the full form only for a read that succeeded
        this.rsltType = SwipResultType.SUCCESS;
        this.account = account;
        this.readModels = readModels;
        this.firstTrackData = firstTrackData;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
        this.validDate = validDate;
        this.serviceCode = serviceCode;
        this.ksn = ksn;
        this.extInfo = extInfo;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public String getAccount() {
        return account;
    }

    public SwiperReadModel[] getReadModels() {
        return readModels;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getExtInfo() {
        return extInfo;
    }
}
