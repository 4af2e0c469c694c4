/*
 * Parses a raw barcode result with ZXing's ResultParser, shows its display text in an alert titled
 * by the parsed type, and returns the parsed result to the caller. The dialog is shown at once on
 * the given activity, so the call belongs on the main thread.
 */
package com.soltaro.result;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.soltaro.R;

/**
 * Handles scans that are not the app's own codes: parses them and shows their text to the user.
 */
public final class ResultHandlerFactory {

    /**
     * The class has only static methods, so no instances are made.
     */
    private ResultHandlerFactory() {
    }

    public static ParsedResult makeResultHandler(Activity activity, Result rawResult) {
        ParsedResult result = ResultParser.parseResult(rawResult);
        new AlertDialog.Builder(activity)
                .setTitle(getTitle(result))
                .setMessage(result.getDisplayResult())
                .setPositiveButton(R.string.button_ok, null)
                .show();
        return result;
    }

    /**
     * Maps the parsed type to a title string; types with no case here, such as plain text or a
     * VIN, get the generic text title.
     */
    private static int getTitle(ParsedResult result) {
        switch (result.getType()) {
            case ADDRESSBOOK:
                return R.string.result_address_book;
            case CALENDAR:
                return R.string.result_calendar;
            case EMAIL_ADDRESS:
                return R.string.result_email_address;
            case GEO:
                return R.string.result_geo;
            case ISBN:
                return R.string.result_isbn;
            case PRODUCT:
                return R.string.result_product;
            case SMS:
                return R.string.result_sms;
            case TEL:
                return R.string.result_tel;
            case URI:
                return R.string.result_uri;
            case WIFI:
                return R.string.result_wifi;
            default:
                return R.string.result_text;
        }
    }
}
