package ir.brametor.shahrsportpos.Enums;

import ir.brametor.shahrsportpos.Adapters.PaymentAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The payment types staff can record by hand on a membership, with the server's type codes (the
 * same codes as the registration receipt); the spinner shows each type's title.
 */
public enum PaymentType {
    CASH(3), POS(5), BANK_TRANSFER(10), CARD_TO_CARD(11);

    private final int id;

    PaymentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static List<PaymentType> getEditableTypes() {
        // Every constant is editable, so this is all values in declaration order; Arrays.asList
        // gives a fixed-size list.
        return Arrays.asList(values());
    }

    /**
     * The type with this code, or null for a code that cannot be recorded by hand.
     */
    public static PaymentType fromId(int id) {
        for (PaymentType type : values()) if (type.id == id) return type;
        return null;
    }

    @Override
    public String toString() {
        // The spinner text comes from PaymentAdapter by id, so a title change there shows here.
        return PaymentAdapter.getPaymentTypeTitle(id);
    }
}
