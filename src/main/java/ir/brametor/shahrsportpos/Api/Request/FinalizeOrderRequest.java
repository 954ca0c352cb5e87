package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Finalizes a product order. Product ids and quantities are parallel lists: the quantity at each
 * index belongs to the product id at the same index.
 */
public class FinalizeOrderRequest {

    /**
     * Long, so totals above Integer.MAX_VALUE (2,147,483,647) still fit.
     */
    @SerializedName("total_amount")
    private Long TotalAmount;

    @SerializedName("payment_method")
    private String PaymentMethod;

    @SerializedName("payer_number")
    private String PayerNumber;

    @SerializedName("reference_number")
    private String ReferenceNumber;

    @SerializedName("product_ids")
    private List<Integer> ProductIds;

    /**
     * Must match ProductIds in length and order; nothing here checks that.
     */
    @SerializedName("quantities")
    private List<Integer> Quantities;

    public FinalizeOrderRequest(Long totalAmount, String paymentMethod, String payerNumber, String referenceNumber, List<Integer> productIds, List<Integer> quantities) {
        TotalAmount = totalAmount;
        PaymentMethod = paymentMethod;
        PayerNumber = payerNumber;
        ReferenceNumber = referenceNumber;
        ProductIds = productIds;
        Quantities = quantities;
    }
}
