/*
 * Bundles one complex's settings: which sale types are enabled, locker support, the complex's
 * identity, pass key and logo, insurance and installment options, owner shares, two account
 * strings, a footer and a sponsor image. Every value is set once through the constructor and read
 * only through getters, so an instance does not change after it is built. Implementing
 * Serializable lets it be written with Java serialization.
 */
package ir.brametor.shahrsportpos.Models;

import java.io.Serializable;

public class AppUserData implements Serializable {

    private boolean football;
    private boolean ticket;
    private boolean product;
    private boolean singleCourse;
    private boolean haveLocker;
    private int complexId;
    private String complexPassKey;
    private String complexLogo;

    private boolean insuranceActive;
    private String complexName;
    private int insurancePrice;
    private String shahrSportMellat;
    private String shahrSportSheba;
    private int installmentCount;
    private int courseOwnerShare;
    private int ticketOwnerShare;
    private String footer;
    /**
     * A raw int code taken as given; this class defines no meaning for its values.
     */
    private int complexStatus;
    //sponsor
    private String posSponsorImg;

    /**
     * The parameters come in a different order from the fields, and several share a type, so
     * positional arguments need care: cos fills courseOwnerShare, tos fills ticketOwnerShare, sb
     * fills shahrSportSheba and sm fills shahrSportMellat. Swapping two ints or two strings still
     * compiles but stores the wrong value.
     */
    public AppUserData(boolean product, boolean singleCourse, boolean football, boolean ticket, int installmentCount, int insurancePrice, boolean insuranceActive, int cos, int tos, int complexStatus, String footer, String sb, String sm, String posSponsorImg, String complexName, String complexPassKey, String complexLogo, int complexId, boolean haveLocker) {
        this.football = football;
        this.ticket = ticket;
        this.installmentCount = installmentCount;
        this.insurancePrice = insurancePrice;
        this.complexStatus = complexStatus;
        this.courseOwnerShare = cos;
        this.ticketOwnerShare = tos;
        this.footer = footer;
        this.posSponsorImg = posSponsorImg;
        this.shahrSportSheba = sb;
        this.complexName = complexName;
        this.insuranceActive = insuranceActive;
        this.shahrSportMellat = sm;
        this.complexLogo = complexLogo;
        this.complexPassKey = complexPassKey;
        this.product = product;
        this.complexId = complexId;
        this.singleCourse = singleCourse;
        this.haveLocker = haveLocker;
    }

    public boolean isFootball() {
        return football;
    }

    public boolean isTicket() {
        return ticket;
    }

    public String getPosSponsorImg() {
        return posSponsorImg;
    }

    public boolean isProduct() {
        return product;
    }

    public boolean isSingleCourse() {
        return singleCourse;
    }

    public String getComplexPassKey() {
        return complexPassKey;
    }

    public String getComplexLogo() {
        return complexLogo;
    }

    public int getComplexId() {
        return complexId;
    }

    public boolean isInsuranceActive() {
        return insuranceActive;
    }

    public String getComplexName() {
        return complexName;
    }

    public int getInsurancePrice() {
        return insurancePrice;
    }

    public String getShahrSportMellat() {
        return shahrSportMellat;
    }

    public String getShahrSportSheba() {
        return shahrSportSheba;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public String getFooter() {
        return footer;
    }

    public int getCourseOwnerShare() {
        return courseOwnerShare;
    }

    public int getTicketOwnerShare() {
        return ticketOwnerShare;
    }

    public int getComplexStatus() {
        return complexStatus;
    }

    public boolean isHaveLocker() {
        return haveLocker;
    }
}
