/*
 * Registration screen where the user types a four-part serial number and activates it online. On
 * creation it skips straight to the main screen unless the trial has expired and no registration
 * is stored. Submit joins the fields, checks the serial locally, then sends it through HttpEngine;
 * ResponseHandler stores the guard response and picks a dialog id, and onCreateDialog builds the
 * matching dialog. The accepted dialog's ActivateClickListener saves the license and calls
 * launchMainAndFinish.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.BritannicaTabActivity;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ClientState;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.R;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.Utils;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.WindowRegister;
import com.torvibex.guard.Helper;
import com.torvibex.guard.HttpEngine;
import com.torvibex.guard.RequestUtils;
import com.torvibex.guard.ResponseGuardV4;
import com.torvibex.lvl.LVLChecker;
import com.slovoed.engine.sldRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * RegistrationActivity view containing serial number fields
 */
public class RegistrationActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Holds exactly four EditText views in on-screen order; rebuilt by every initViews call, so
     * other classes must not keep old references.
     */
    List serialFields;
    /**
     * Set while a request is in flight; ResponseHandler dismisses it when the reply arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Written by ResponseHandler before it shows dialog 0, 2 or 3, which read it in
     * onCreateDialog, and later read by ActivateClickListener.
     */
    ResponseGuardV4 guardResponse;
    /**
     * Set at each submit, before local validation, and saved as the serial by
     * ActivateClickListener.
     */
    String serialNumber;

    /**
     * Keeps field texts across the view rebuild in onConfigurationChanged.
     */
    private String[] savedTexts = new String[4];

    /**
     * Returns the current time when expDate is null or does not parse, so callers always get a
     * usable date; for example, "2014-03-01" gives midnight of that day in the device's default
     * time zone.
     */
    static long parseDateMillis(String expDate) {
        long expiryDate = System.currentTimeMillis();
        if(expDate != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                expiryDate = format.parse(expDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return expiryDate;
    }

    /**
     * Returns formatted sring from specified date in millis
     * @param context context
     * @param dateMillis date in millis
     * @return string with formatted date
     */
    public static String formatDate(Context context, long dateMillis) {
        // Calendar.MONTH is zero-based, so January reads monthNameIds[0]; a March 5, 2014
        // timestamp gives the March string, then "5, 2014".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);

        return String.format("%s %d, %d",
                context.getString(Utils.monthNameIds[calendar.get(Calendar.MONTH)]),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.YEAR));
    }

    private void initViews() {
        final Resources res = getResources();
        final Configuration conf = res.getConfiguration();
        // Screens of size large or bigger get the tablet layout; the mask keeps only the size bits
        // of screenLayout.
        final boolean isLargeLayout = (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        setContentView(isLargeLayout ? R.layout.registration_tablet : R.layout.registration);

        setTitle(R.string.help);
        
        serialFields = new ArrayList(4);
        for (int res_id : new int[] {
                R.id.serial_field_1, R.id.serial_field_2, R.id.serial_field_3, R.id.serial_field_4
        }) {
            serialFields.add((EditText)findViewById(res_id));
        }
        // Only the second and third fields (indices 1 and 2) get a watcher, moving focus to
        // indices 2 and 3; the last field has none because nothing follows it.
        for (int i = 1; i < 3; ++i) // move focus to the next field once this one is full
        {
            final int idx = i + 1;
            ((TextView)serialFields.get(i)).addTextChangedListener(
                    new SerialFieldWatcher(this, idx)
            );
            ((TextView)serialFields.get(i)).setNextFocusDownId(((EditText)serialFields.get(idx)).getId());
        }
        ((EditText)serialFields.get(0)).setText(WindowRegister.getSerialPrefix(this));
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(R.string.help);
    }

    /**
     * Joins the four fields with dashes, e.g. "ABCDE", "FGHIJ", "KLMNO", "PQRST" gives
     * "ABCDE-FGHIJ-KLMNO-PQRST", after the trailing dash is removed. A serial that fails the local
     * check shows an error alert and never reaches the network.
     */
    private synchronized void submitSerial() {
        StringBuilder serialFullBuilder = new StringBuilder();
        for (Object o : serialFields)
            serialFullBuilder.append(((EditText)o).getText().toString()).append("-");
        serialFullBuilder.deleteCharAt(serialFullBuilder.length() - 1);
        final String serial = serialNumber = serialFullBuilder.toString();
        if (new sldRegistration().registerSerialNumber(serial, "A1"))
        {
            if (!LVLChecker.isNetworkAvailable(this)) {
                // Dialog 7 is the connection-error message, also used by ResponseHandler for a
                // failed request.
                showDialog(7);
            } else {
                progressDialog = ProgressDialog.show(this, null, getString(R.string.connectionMessage), true);
                // Not cancelable, so the user cannot leave the screen mid-request; only
                // ResponseHandler closes it.
                progressDialog.setCancelable(false);
                new HttpEngine().execute(RequestUtils.newRequest(this, serial), new ResponseHandler(this));
            }
        } else {
            View infoView = getLayoutInflater().inflate(R.layout.alert_dlg_content_tablet, null);
            TextView textView = (TextView) infoView.findViewById(R.id.message);
            textView.setText(R.string.errorOnRegistration2);
            textView.setTextColor(Color.WHITE);
            new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.status_error)
                .setView(infoView).setPositiveButton(R.string.ok, new DismissClickListener(this))
                .create().show();
        }
    }

    final void launchMainAndFinish() {
        startActivity(new Intent(this, BritannicaTabActivity.class));
        finish();
    }

    public void onClick(View view) {
        // Hides the soft keyboard from every serial field before acting on any button.
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        for (Object o : serialFields)
            imm.hideSoftInputFromWindow(((TextView)o).getWindowToken(), 0);

        switch (view.getId()) {
            case R.id.buy: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds a market details URI from this package name, with "institutional"
                // replaced by "gplay".
                Uri data = Uri.parse("market://details?id=" + getPackageName().replace("institutional", "gplay"));
                intent.setData(data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.submit: {
                submitSerial();
                break;
            }
            case R.id.help:
                new HelpDialog(RegistrationActivity.this).show();
                break;
        }
    }

    /**
     * Saves the texts only if four fields exist, rebuilds the views for the new configuration,
     * then writes back the non-empty texts; an empty saved first field keeps the prefix that
     * initViews set.
     */
    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        //saving serial to savedTexts
        if(serialFields != null && serialFields.size() == 4)
            for (int i = 0; i < savedTexts.length; ++i) {
                savedTexts[i] = ((EditText)serialFields.get(i)).getText().toString();
            }
        initViews();
        if(serialFields != null && serialFields.size() == 4)
            for (int i = 0; i < savedTexts.length; ++i) {
                if(!TextUtils.isEmpty(savedTexts[i]))
                    ((EditText)serialFields.get(i)).setText(savedTexts[i]);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which happens in initViews or in the next
        // activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final boolean registered = Helper.getSerialNumber(this) != null && ClientState.isRegistered();
        boolean isTrialPeriodExpired = Utils.isTrialPeriodExpired(this);
        // Registration is demanded only when the trial has expired and no registered serial is
        // stored.
        if(!isTrialPeriodExpired || registered) {
            launchMainAndFinish();
        } else {
            initViews();
        }
    }

    /**
     * Android calls this once per dialog id and reuses the dialog on later showDialog calls, so
     * the dates and messages are fixed when the dialog is first shown. The ids 0 to 7 match those
     * chosen by ResponseHandler and submitSerial.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                String validUntil = guardResponse.getValidUntil();
                // The formatted date is built even when validUntil is null, from the current time,
                // and is then replaced by the unlimited-license message.
                String activationMsg = getString(R.string.activationLicenseMsgRenewal, formatDate(this, parseDateMillis(validUntil)));
                if (validUntil == null)
                    activationMsg = getString(R.string.activationLicenseMsgRenewalUnlimited);
                return Utils.createDialog(this, activationMsg, new ActivateClickListener(this));
            }
            case 1:
                return Utils.createDialog(this, R.string.activationMsgInvalidLicenseKey, null);
            case 2:
                return Utils.createDialog(this, getString(R.string.activationMsgActivationPeriodExpired,
                    formatDate(this, parseDateMillis(guardResponse.getActivateNotAfter()))), null);
            case 3:
                return Utils.createDialog(this, getString(R.string.activationMsgUsagePeriodExpired, formatDate(this, parseDateMillis(guardResponse.getValidUntil()))), null);
            case 4:
                return Utils.createDialog(this, R.string.activationMsgMaxUsersExceeded, null);
            case 5:
                return Utils.createDialog(this, R.string.activationMsgBlocked, null);
            case 6:
                return Utils.createDialog(this, R.string.activationMsgAlreadyActivated, null);
            case 7:
                return Utils.createDialog(this, R.string.connectionErrorMessage, null);
        }
        return super.onCreateDialog(id);
    }
}
