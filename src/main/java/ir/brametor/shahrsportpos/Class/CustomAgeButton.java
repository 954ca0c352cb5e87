/*
 * A LinearLayout that inflates one button from custom_age_button, shows the title on it, and on
 * click passes its max age, min age and index to the IButtonAgeClick callback. The callback owner
 * decides which button is highlighted, calling setActive on one and resetColor on the others;
 * clicking does not change the colour by itself. buttonClick lets code trigger the same path as a
 * tap.
 */
package ir.brametor.shahrsportpos.Class;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import ir.brametor.shahrsportpos.Interfaces.IButtonAgeClick;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.CustomAgeButtonBinding;

public class CustomAgeButton  extends LinearLayout {
    /**
     * The age bounds are kept as strings and passed to the callback exactly as given.
     */
    private final String maxAge;
    private final String minAge ;
    private final String title ;
    private final int index ;
    private IButtonAgeClick buttonAgeClick;

    private Button button;
    public CustomAgeButton(Context context, String maxAge, String minAge, String title ,  int index, IButtonAgeClick buttonAgeClick) {
        super(context);
        this.maxAge=maxAge;
        this.minAge=minAge;
        this.title=title;
        this.index=index;
        // Must be non-null, because the click listener calls it without a check.
        this.buttonAgeClick =buttonAgeClick;

        init(context);
    }
    private void init(Context context) {
        // Because attachToRoot is true, the inflated layout becomes a child of this view and the
        // returned view is this view, which bind then reads.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.custom_age_button, this, true);
        CustomAgeButtonBinding binding = CustomAgeButtonBinding.bind(inflatedView);
        button = binding.customAgeButton;

        button.setText(title);

        button.setOnClickListener(v -> {
            buttonAgeClick.onAgeButtonClicked(maxAge , minAge , index);
        });
    }
    /**
     * The grey tint marks an unselected button, and setActive's primary tint marks the selected
     * one.
     */
    public void resetColor(){
            button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray_400)));
    }
    public void setActive(){
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
    }
    public void buttonClick(){
        // performClick runs the listener above, so the callback fires just as it does on a tap.
        button.performClick();
    }
}
