// Stand-in for the circular avatar view of the com.github.abdularis:civ library, which the
// registry does not serve: a plain ImageView.
package com.github.abdularis.civ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
