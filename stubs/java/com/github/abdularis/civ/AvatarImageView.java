// Stand-in for com.github.abdularis.civ.AvatarImageView (the circular avatar view library, not
// served): a plain ImageView.
package com.github.abdularis.civ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {
    public AvatarImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
