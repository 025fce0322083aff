package com.synedex.yhr.tools;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Number and date formats the screens show; a new instance per call, as neither is thread-safe.
 */
public class FormatTools {

    /** Money and points with two decimals, rounded half up: 1234.5 gives "1234.50". */
    public static DecimalFormat getDollarFormatter() {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /** Dates as yyyy-MM-dd, the form the server is sent; parse refuses a day that doesn't exist. */
    public static DateFormat getDateFormat() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        return format;
    }
}
