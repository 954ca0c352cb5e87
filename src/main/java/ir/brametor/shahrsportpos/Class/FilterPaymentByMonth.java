/*
 * Uses the same custom_age_button layout and binding as the age buttons, but on click it reports
 * only its index, through IFilterPaymentClick.onAgeButtonClicked. As with the age buttons,
 * highlighting is left to the caller through setActive and resetColor, and buttonClick triggers
 * the same path as a tap.
 */
package ir.brametor.shahrsportpos.Class;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import ir.brametor.shahrsportpos.Interfaces.IFilterPaymentClick;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.CustomAgeButtonBinding;

public class FilterPaymentByMonth extends LinearLayout {
    private final String title ;
    private final int index ;
    private Button button;
    /**
     * Must be non-null, because the click listener calls it without a check.
     */
    private final IFilterPaymentClick buttonFilterClick;

    public FilterPaymentByMonth(Context context, String title, int index, IFilterPaymentClick buttonFilterClick) {
        super(context);
        this.title = title;
        this.index = index;
        this.buttonFilterClick = buttonFilterClick;
        init(context);
    }
    
    private void init(Context context) {
        // attachToRoot is true, so the returned view is this layout and binding finds the button
        // inside it.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.custom_age_button, this, true);
        CustomAgeButtonBinding binding = CustomAgeButtonBinding.bind(inflatedView);
        button = binding.customAgeButton;

        button.setText(title);

        button.setOnClickListener(v -> {
            buttonFilterClick.onAgeButtonClicked(index);
        });
    }

    public void resetColor(){
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray_400)));
    }

    public void setActive(){
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
    }

    public void buttonClick(){
        // performClick goes through the listener above, so the callback receives this button's
        // index.
        button.performClick();
    }
}
