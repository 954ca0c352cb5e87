/*
 * Shape into which Gson parses a JSON reply: each field receives the value of the key named in its
 * SerializedName. Keys missing from the reply leave their field null, since no field has a default
 * value. Most values are kept as strings and only responseCode and RC are integers. Callers read
 * the fields through getters, and isSuccess reduces responseCode to a single pass or fail answer.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepResponseModel {
    @SerializedName("RN")
    private String RN;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("referenceNumber")
    private String referenceNumber;
    /**
     * Held as text, so values such as amount or dateTime are neither checked nor converted during
     * parsing.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("printStatus")
    private String printStatus;
    @SerializedName("checkPaper")
    private String checkPaper;
    @SerializedName("transactionSuccessful")
    private String transactionSuccessful;
    @SerializedName("transactionFailed")
    private String transactionFailed;
    @SerializedName("compName")
    private String compName;
    @SerializedName("SC")
    private String SC;
    /**
     * Boxed Integer so an absent key stays null; as a primitive int it would become 0 and
     * isSuccess would then return true. A value Gson cannot read as an integer makes the whole
     * parse throw.
     */
    @SerializedName("responseCode")
    private Integer responseCode;
    @SerializedName("getInfo")
    private String getInfo;
    @SerializedName("MI")
    private String MI;
    @SerializedName("terminalNumber")
    private String terminalNumber;
    @SerializedName("barcode")
    private String barcode;
    @SerializedName("error")
    private String error;
    @SerializedName("timeOut")
    private String timeOut;
    @SerializedName("notSentAdviceRefNum")
    private String notSentAdviceRefNum;
    /**
     * Parsed the same way as responseCode but kept in a separate field; isSuccess does not consult
     * it.
     */
    @SerializedName("RC")
    private Integer RC;
    @SerializedName("trxType")
    private String trxType;

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getTrxType() {
        return trxType;
    }

    public void setTrxType(String trxType) {
        this.trxType = trxType;
    }

    /**
     * Returns the raw boxed value, which may be null; isSuccess gives a null-tolerant check
     * instead.
     */
    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public String getCheckPaper() {
        return checkPaper;
    }

    public void setCheckPaper(String checkPaper) {
        this.checkPaper = checkPaper;
    }

    public String getGetInfo() {
        return getInfo;
    }

    public void setGetInfo(String getInfo) {
        this.getInfo = getInfo;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getMI() {
        return MI;
    }

    public void setMI(String MI) {
        this.MI = MI;
    }

    public String getTransactionSuccessful() {
        return transactionSuccessful;
    }

    public void setTransactionSuccessful(String transactionSuccessful) {
        this.transactionSuccessful = transactionSuccessful;
    }

    public String getTransactionFailed() {
        return transactionFailed;
    }

    public void setTransactionFailed(String transactionFailed) {
        this.transactionFailed = transactionFailed;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSC() {
        return SC;
    }

    public void setSC(String SC) {
        this.SC = SC;
    }

    public Integer getRC() {
        return RC;
    }

    public void setRC(Integer RC) {
        this.RC = RC;
    }

    public String getNotSentAdviceRefNum() {
        return notSentAdviceRefNum;
    }

    public void setNotSentAdviceRefNum(String notSentAdviceRefNum) {
        this.notSentAdviceRefNum = notSentAdviceRefNum;
    }

    /**
     * Returns true only when responseCode was present and equal to 0: a reply with responseCode 0
     * gives true, one with 5 gives false, and one without the key gives false.
     */
    public boolean isSuccess(){
        // The null test must come first, because comparing a null Integer with 0 unboxes it and
        // throws NullPointerException; && skips the comparison when the value is null.
        return responseCode !=null && responseCode ==0;
    }
}
