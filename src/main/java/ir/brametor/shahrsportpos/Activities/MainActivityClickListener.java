/*
 * Dialog click listener that stores a MainActivity and four values when it is built. On each click
 * it passes them, together with the dialog and the clicked index, to a static MainActivity method.
 * All fields are public final and are set only in the constructor.
 */
package ir.brametor.shahrsportpos.Activities;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class MainActivityClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final ArrayList list;
    public final Integer index;
    public final String text;
    public final boolean flag;


    public MainActivityClickListener(MainActivity activity, ArrayList list, Integer index, String text, boolean flag) {

        this.activity = activity;
        this.list = list;
        this.index = index;
        this.text = text;
        this.flag = flag;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.$r8$lambda$nPvJHcAePZQ5cEyda1U2NNLvwTA(this.activity, this.list, this.index, this.text, this.flag, dialogInterface, i);
    }
}
