/*
 * One course as bought by a customer: member and contract ids, the full Contract with its
 * payments, the membership data, titles, slug and account strings. It splits titles the same way
 * as Course, with display_title in Title and title in OriginalTitle.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;

import java.io.Serializable;

public class CustomerCourse implements Serializable {

    @SerializedName("id")
    private int Id;

    /**
     * memberId and contractId are kept as plain ids beside the nested Member and Contract objects,
     * and nothing here checks that the two agree.
     */
    @SerializedName("member_id")
    private int memberId;

    @SerializedName("contract_id")
    private int contractId;

    @SerializedName("guid")
    private String GUID;

    @SerializedName("contract")
    private Contract Contract;

    /**
     * The JSON key is membership, but the value is parsed into the MemberData type nested in
     * MemberCourseListResponse, so changes to that response class also change this model.
     */
    @SerializedName("membership")
    private MemberCourseListResponse.MemberData Member;

    @SerializedName("display_title")
    private String Title;

    @SerializedName("title")
    private String OriginalTitle;

    @SerializedName("sheba")
    private String Sheba;

    @SerializedName("mellat_account_id")
    private String MellatAccountId;

    @SerializedName("slug")
    private String Slug;

    public String getMellatAccountId() {
        return MellatAccountId;
    }

    public MemberCourseListResponse.MemberData getMember() {
        return Member;
    }

    public Contract getContract() {
        return Contract;
    }

    public int getId() {
        return Id;
    }

    public String getGUID() {
        return GUID;
    }

    public String getOriginalTitle() {
        return OriginalTitle;
    }

    public String getTitle() {
        return Title;
    }

    public String getOriginalTitleTitle() {
        return OriginalTitle;
    }

    public String getSheba() {
        return Sheba;
    }

    public String getSlug() {
        return Slug;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getContractId() {
        return contractId;
    }
}
