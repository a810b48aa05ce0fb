package icons;

import android.content.Context;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * An icon drawable whose size is given in dp.
 */
public final class IconBuilder extends IconicsDrawable {
    public IconBuilder(final Context context) {
        super(context);
    }

    public IconBuilder(final Context context, final IIcon icon) {
        super(context, icon);
    }

    public final IconBuilder size(final int dp) {
        sizeDp(dp);
        return this;
    }
}
