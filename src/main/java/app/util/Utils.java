package app.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Utils {

    // The backend's "yyyy-MM-dd HH:mm:ss" as the device's medium date; an unparsable date is
    // returned as it is.
    public static String formatDate(String date, Context context) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return DateFormat.getMediumDateFormat(context).format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
