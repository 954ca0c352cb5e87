/*
 * Gson maps the reply's "products" array to Product objects, returned as that same list, or null
 * when the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Product;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductResponse implements Serializable {

    @SerializedName("products")
    private ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }
}
