package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the installments of one contract.
 */
public class ContractRequest {

    @SerializedName("contract_id")
    private Integer ContractId;

    /**
     * A null id leaves contract_id out of the JSON.
     */
    public ContractRequest(Integer contractId) {
        ContractId = contractId;
    }
}
