/*
 * Gson maps the reply's single "product" object to a Product, which the getter returns as parsed,
 * or null when the key is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Product;

import java.io.Serializable;

public class GetProductResponse implements Serializable {
    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }
}
