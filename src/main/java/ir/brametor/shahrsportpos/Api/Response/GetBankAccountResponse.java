/*
 * Maps the reply's "data" array, not a key named for accounts, to BankAccount objects returned as
 * one list, or null when "data" is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.BankAccount;

import java.util.ArrayList;

public class GetBankAccountResponse {
    @SerializedName("data")
    private ArrayList<BankAccount> bankAccounts;

    public ArrayList<BankAccount> getBankAccounts() {
        return bankAccounts;
    }
}
