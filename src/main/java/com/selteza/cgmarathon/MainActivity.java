/*
 * Runs a marathon registration form. It collects participant, address, identity, contact and bank
 * details, checks the mobile number with a one-time code, and sends everything to a SOAP web
 * service. Three spinner listeners write shared fields (marathonId, genderId, stateId and their
 * selected flags) that the date picker and the register button read later. The date picker tests
 * the chosen birth date against the age band of the selected marathon type, so the type must be
 * chosen before the date. The OTP button stores the number it sent to and the code the service
 * returns, and registration goes ahead only when the typed number and code equal those stored
 * values. Both network calls run in AsyncTasks behind a progress dialog that cannot be cancelled,
 * and connectivity changes from the app-wide receiver appear as snackbars.
 */
package com.selteza.cgmarathon;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements ConnectivityReceiverListener so that onNetworkConnectionChanged receives network
 * changes once onResume has registered this activity with MyApplication.
 */
public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private CoordinatorLayout coordinatorLayout;
    private ConnectionDetector connection;
    /**
     * cal gives today's date, which becomes the picker's starting date; cal1 is moved back 100
     * years in onCreateDialog to set the picker's earliest allowed date.
     */
    private Calendar cal, cal1;
    /**
     * Captured once in onCreate from cal; month is 0-based as Calendar returns it, which is the
     * form DatePickerDialog expects for its initial date.
     */
    private int day, year, month, hour, min;
    private Spinner sMarathonType, sGender, sState;
    private ImageView ivDate;
    private EditText etName, etFName, etDOB, etHouseNo, etStreet, etArea, etCity, etPinCode, etMoNo, etEmailId, etBankName,
            etAccountNo, etIFSCCode, etAadhar, etPassport, etOtp, etCountrycCode, etOtherCountry;
    private CheckBox cbConfirm;
    private Button bRegister, bOtp;
    /**
     * Each list runs parallel to the label list built in its init method: the code at index i
     * belongs to the spinner label at index i, and index 0 holds the "--SELECT--" entry.
     */
    private ArrayList<String> marathonTypeId, genderTypeId, stateTypeId;
    /**
     * moNo and otp are written by the OTP button and compared by the register button; marathonId,
     * genderId and stateId come from the spinner listeners; countryCode and country are set from
     * the country radio buttons each time Register is pressed.
     */
    private String marathonId, genderId, countryCode, country, stateId, moNo, otp;
    private LinearLayout lBankDetails, lAadhar, lPassport, lGender, lState, lCountryName;
    /**
     * Each flag is true only while its spinner shows a real entry rather than "--SELECT--".
     * Registration checks these flags because the matching id fields keep their last value after
     * the spinner goes back to position 0.
     */
    private boolean isGenderSelected, isStateSelected, isMarathonTypeSelected;
    private RadioGroup rgAadharPassport, rgCountry;
    private RadioButton rbAadhar, rbPassport, rbIndia, rbOther;
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    private static final int DIALOG_DATE_PICKER = 0;
    /**
     * NAMESPACE plus each method name gives the SOAP action string (for example, NAMESPACE + "/" +
     * METHOD_NAME equals SOAP_ACTION), which ASMX services use to pick the operation, so these
     * constants must be changed together.
     */
    private static String NAMESPACE ="http://service.example/marathonws";
    private static String URL ="https://service.example/marathonws/WebService_.asmx";
    private static String SOAP_ACTION ="http://service.example/marathonws/InsertMarathon";
    private static String METHOD_NAME ="InsertMarathon";
    private static String SOAP_ACTION_OTP ="http://service.example/marathonws/SendOTP";
    private static String METHOD_NAME_OTP ="SendOTP";
    /**
     * Raw string returned by InsertMarathon. It is written on the background thread, set back to
     * null in onPreExecute, and read in onPostExecute; null there means the call failed.
     */
    private String response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        connection = new ConnectionDetector(this);
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        hour=cal.get(Calendar.HOUR_OF_DAY);
        min=cal.get(Calendar.MINUTE);

        // Flags start false. A spinner's first layout also reports position 0 to its listener,
        // which keeps them false.
        isGenderSelected = false;
        isStateSelected = false;
        isMarathonTypeSelected = false;
        etName = (EditText) findViewById(R.id.etName);
        etFName = (EditText) findViewById(R.id.etFName);
        etDOB = (EditText) findViewById(R.id.etDOB);
        // With no key listener the field cannot be typed into, so the date picker's onDateSet is
        // the only path that fills it, and only after the age check passes.
        etDOB.setKeyListener(null);
        etHouseNo = (EditText) findViewById(R.id.etHouseNo);
        etStreet = (EditText) findViewById(R.id.etStreet);
        etArea = (EditText) findViewById(R.id.etArea);
        etCity = (EditText) findViewById(R.id.etCity);
        etOtherCountry = (EditText) findViewById(R.id.etOtherCountry);
        etPinCode = (EditText) findViewById(R.id.etPinCode);
        etMoNo = (EditText) findViewById(R.id.etMoNo);
        etCountrycCode = (EditText) findViewById(R.id.etCountrycCode);
        etEmailId = (EditText) findViewById(R.id.etEmailId);
        etBankName = (EditText) findViewById(R.id.etBankName);
        etAccountNo = (EditText) findViewById(R.id.etAccountNo);
        etIFSCCode = (EditText) findViewById(R.id.etIFSCCode);
        etAadhar = (EditText) findViewById(R.id.etAadhar);
        etPassport = (EditText) findViewById(R.id.etPassport);
        etOtp = (EditText) findViewById(R.id.etOtp);
        cbConfirm = (CheckBox) findViewById(R.id.cbConfirm);
        ivDate = (ImageView) findViewById(R.id.ivDate);
        lCountryName = (LinearLayout) findViewById(R.id.lCountryName);
        // Rows for the other country name, passport, gender and bank details start hidden. The
        // rgCountry, rgAadharPassport and marathon-type listeners show them later; nothing in this
        // class ever shows lBankDetails.
        lCountryName.setVisibility(View.GONE);
        lState = (LinearLayout) findViewById(R.id.lState);
        lAadhar = (LinearLayout) findViewById(R.id.lAadhar);
        lPassport = (LinearLayout) findViewById(R.id.lPassport);
        lPassport.setVisibility(View.GONE);
        lGender = (LinearLayout) findViewById(R.id.lGender);
        lGender.setVisibility(View.GONE);
        lBankDetails = (LinearLayout) findViewById(R.id.lBankDetails);
        lBankDetails.setVisibility(View.GONE);
        rgCountry = (RadioGroup) findViewById(R.id.rgCountry);
        rgAadharPassport = (RadioGroup) findViewById(R.id.rgAadharPassport);
        rbIndia = (RadioButton) findViewById(R.id.rbIndia);
        rbOther = (RadioButton) findViewById(R.id.rbOther);
        rbAadhar = (RadioButton) findViewById(R.id.rbAadhar);
        rbPassport = (RadioButton) findViewById(R.id.rbPassport);
        sState = (Spinner) findViewById(R.id.sState);
        sMarathonType = (Spinner) findViewById(R.id.sMarathonType);
        sGender = (Spinner) findViewById(R.id.sGender);
        bRegister = (Button) findViewById(R.id.bRegister);
        bOtp = (Button) findViewById(R.id.bOtp);
        // Shows the red "Not connected" snackbar at once if the device is offline at start.
        checkConnection();
        // Keeps the soft keyboard closed when the form opens, even though an EditText may take the
        // first focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The marathon-type listener reads genderTypeId, which initGender creates on the next
        // line. Spinner selection callbacks arrive only after onCreate returns, so both lists
        // exist by then.
        initMarathonType();
        initGender();
        initState();

        //'******************************Click to Show Date Picker*********************************//

        ivDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog( DIALOG_DATE_PICKER);
            }
        });

        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog( DIALOG_DATE_PICKER);
            }
        });

//'******************************Click to Check which country is selected: India/Other*********************************//

        rgCountry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked radio button, so each case matches one button.
                switch(i) {

                    case R.id.rbIndia:
                        // India mode clears any typed foreign country name so it is not carried
                        // along, and fills the dialling code with "91". The state spinner becomes
                        // required because lState is visible.
                        lCountryName.setVisibility(View.GONE);
                        lState.setVisibility(View.VISIBLE);
                        etOtherCountry.setText("");
                        etCountrycCode.setText("91");
                        break;
                    case R.id.rbOther:
                        lCountryName.setVisibility(View.VISIBLE);
                        lState.setVisibility(View.GONE);
                        // Other mode empties the dialling code for the user to type. initState
                        // rebuilds the adapter, so the state spinner returns to "--SELECT--" and
                        // isStateSelected becomes false; at register time stateId is forced to
                        // "OT".
                        etCountrycCode.setText("");
                        initState();
                        break;
                }
            }
        });

//'******************************Click to Check which ID type is selected: Aadhar/ Passport*********************************//

        rgAadharPassport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching ID type clears the hidden field, so the metadata string carries at
                // most one of the two numbers, each typed while its own row was visible.
                switch(i) {

                    case R.id.rbAadhar:
                        lPassport.setVisibility(View.GONE);
                        lAadhar.setVisibility(View.VISIBLE);
                        etPassport.setText("");
                        break;
                    case R.id.rbPassport:
                        lPassport.setVisibility(View.VISIBLE);
                        lAadhar.setVisibility(View.GONE);
                        etAadhar.setText("");
                        break;
                }
            }
        });

        //'******************************Send OTP SOAP Web Request*********************************//

        bOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field moNo records which number the code was requested for, and clearing otp
                // means a code from an earlier request can no longer match. The local final copy
                // on the next line is the value the background task sends.
                checkConnection();
                moNo = etMoNo.getText().toString().trim();
                otp = null;
                final String moNo = etMoNo.getText().toString().trim();
                if (connection.isConnectedToInternet()) {
                    // India rule (country-name row hidden): the trimmed number must have exactly
                    // 10 characters and start with 7, 8 or 9. For example "9123456789" passes,
                    // while "6123456789" and the 9-character "912345678" fail. In Other mode this
                    // test is skipped.
                    if (lCountryName.getVisibility() == View.GONE && (etMoNo.getText().length() <= 0 || etMoNo.getText().toString().trim().length() != 10 ||
                            !etMoNo.getText().toString().trim().startsWith("7") && !etMoNo.getText().toString().trim().startsWith("8") && !etMoNo.getText().toString().trim().startsWith("9"))) {
                        etMoNo.setError("Enter Valid Mobile No.");
                        etMoNo.requestFocus();
                    } else {
                        etMoNo.setError(null);
                        // Second test for both modes: more than 6 characters. In Other mode
                        // "123456" (6 characters) is rejected and "1234567" is accepted.
                        if (etMoNo.getText().toString().trim().length() > 0 && etMoNo.getText().toString().trim().length() > 6) {
                            etMoNo.setError(null);
                            // onPreExecute and onPostExecute run on the UI thread and
                            // doInBackground on a worker thread. The otp field written in the
                            // background is therefore read only after the call has finished.
                            new AsyncTask<Void, Void, Void>() {
                                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

                                protected void onPreExecute() {
                                    progressDialog.setMessage("Please Wait..");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                // otp still null means the request threw or got no usable reply.
                                // On success nothing is shown; the user types the received code,
                                // and the register button compares it with otp.
                                protected void onPostExecute(Void result) {
                                    progressDialog.dismiss();
                                    if (otp == null) {
                                        Toast.makeText(MainActivity.this, "Network issue.. Please try again later..", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    try {
                                        // Builds a SendOTP request whose only parameter,
                                        // txtMobileNo, carries the number captured when the button
                                        // was pressed.
                                        SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_OTP);
                                        soapObject.addProperty("txtMobileNo", moNo);
                                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                        // dotNet makes ksoap2 encode the envelope in the document
                                        // style that ASMX services expect, so the named parameter
                                        // is recognised.
                                        envelope.dotNet = true;
                                        envelope.setOutputSoapObject(soapObject);
                                        try {
                                            // ksoap2 takes the timeout in milliseconds: 300000 ms
                                            // is 5 minutes, and the progress dialog stays up that
                                            // long if the server does not answer.
                                            HttpTransportSE transportSE = new HttpTransportSE(URL, 300000);
                                            transportSE.call(SOAP_ACTION_OTP, envelope);
                                            // The reply is expected to be a single simple value.
                                            // Any failure, including a non-primitive reply causing
                                            // a ClassCastException, is caught below and leaves otp
                                            // null.
                                            SoapPrimitive soapPrimitive = (SoapPrimitive)envelope.getResponse();
                                            otp=soapPrimitive.toString();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    return null;
                                }
                            }.execute();
                        }else {
                            etMoNo.setError("Enter Valid Mobile No.");
                            etMoNo.requestFocus();
                        }


                    }
                } else {
                    // Offline case: nothing is sent, and a non-cancellable dialog tells the user
                    // to connect first.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Network Error");
                    builder.setIcon(R.drawable.alert);
                    builder.setMessage("Internet Connection is not available..")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }

            }
        });

        //'******************************Register SOAP Web Request*********************************//

        bRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection();
                // The country radio buttons decide countryCode and country just before validation.
                // Other mode also forces stateId to "OT", overriding any state picked earlier in
                // India mode.
                if (rbIndia.isChecked()) {
                    countryCode = "91";
                    country = "India";
                }
                if (rbOther.isChecked()) {
                    countryCode = "00";
                    stateId = "OT";
                    country = etOtherCountry.getText().toString().trim();
                }

                // House number and street are optional; blank input is sent as an empty string so
                // their slots in the metadata string keep their positions.
                String housNo = "";
                if (etHouseNo.getText().toString().trim().length() > 0) {
                    housNo = etHouseNo.getText().toString().trim();
                }
                String street = "";
                if (etStreet.getText().toString().trim().length() > 0) {
                    street = etStreet.getText().toString().trim();
                }

                if (connection.isConnectedToInternet()) {


                    // A nested validation chain in a fixed order: type, name, father's name,
                    // gender, DOB, house, street, area, city, state or country, pin, dialling
                    // code, mobile, OTP, email and terms. The first failure puts an error and
                    // focus on that field and sends nothing.
                    if (isMarathonTypeSelected) {
                        // Name must be non-empty and contain only letters, dots and spaces: "Ab.
                        // Cd" passes, while "Ab2" or a hyphenated name fails.
                        if (etName.getText().toString().trim().length() > 0 && etName.getText().toString().trim().matches("[a-zA-Z. ]*")) {
                            etName.setError(null);
                            if (etFName.getText().toString().trim().length() > 0 && etFName.getText().toString().trim().matches("[a-zA-Z. ]*")) {
                                etFName.setError(null);
                                // Gender is required only when its row is visible, which the
                                // marathon-type listener does for type "V". Other types get
                                // genderId fixed by that listener.
                                if (lGender.getVisibility() == View.VISIBLE && !isGenderSelected) {
                                    // A Spinner has no setError of its own, so the error icon goes
                                    // on the TextView of the selected row. The keyboard is then
                                    // hidden and performClick opens the dropdown so the user can
                                    // pick at once.
                                    TextView errorText = (TextView) sGender.getSelectedView();
                                    errorText.setError("");
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                    sGender.requestFocus();
                                    sGender.performClick();
                                }else {
                                    // Only presence is checked here; the age check for the chosen
                                    // marathon type already happened when the date was picked.
                                    if (etDOB.getText().toString().trim().length() > 0 ) {
                                        etDOB.setError(null);
                                        // House number is optional; a non-empty value may hold
                                        // only letters, digits, '/', '-', '.' and spaces. "12/B-4"
                                        // passes and "12#" fails.
                                        if (etHouseNo.getText().toString().trim().length() != 0 &&(etHouseNo.getText().toString().trim().length() < 0 ||
                                                !etHouseNo.getText().toString().trim().matches("[a-zA-Z0-9/\\-. ]*"))) {
                                            etHouseNo.setError("Enter Valid House No.");
                                            etHouseNo.requestFocus();
                                        } else {
                                            etHouseNo.setError(null);
                                            // Street follows the same optional rule and character
                                            // set as the house number.
                                            if (etStreet.getText().toString().trim().length() != 0 &&(etStreet.getText().toString().trim().length() < 0 ||
                                                    !etStreet.getText().toString().trim().matches("[a-zA-Z0-9/\\-. ]*"))) {
                                                etStreet.setError("Enter Valid Street");
                                                etStreet.requestFocus();
                                            } else {
                                                etStreet.setError(null);
                                                // Area is required and may hold only letters and
                                                // spaces, so digits or punctuation such as "Sector
                                                // 5" are rejected.
                                                if (etArea.getText().toString().trim().length() > 0 && etArea.getText().toString().trim().matches("[a-zA-Z ]*")) {
                                                    etArea.setError(null);
                                                    // City is required, with the same letters-and-spaces
                                                    // rule as area.
                                                    if (etCity.getText().toString().trim().length() > 0 && etCity.getText().toString().trim().matches("[a-zA-Z ]*")) {
                                                        etCity.setError(null);
                                                        // State is required only in India mode, when lState
                                                        // is visible. Other mode uses the forced "OT"
                                                        // instead.
                                                        if (lState.getVisibility() == View.VISIBLE && !isStateSelected) {
                                                            TextView errorText = (TextView) sState.getSelectedView();
                                                            errorText.setError("");
                                                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                                            sState.requestFocus();
                                                            sState.performClick();
                                                        }else if (lCountryName.getVisibility() == View.VISIBLE && etOtherCountry.getText().length() <= 0 && etCity.getText().toString().trim().matches("[a-zA-Z ]*")) {
                                                            etOtherCountry.setError("Enter Valid Country Name");
                                                            etOtherCountry.requestFocus();
                                                        } else {
                                                            etOtherCountry.setError(null);
                                                            // Pin code must be exactly 6 characters long. Only
                                                            // the length is checked here.
                                                            if (etPinCode.getText().toString().trim().length() > 0 && etPinCode.getText().toString().trim().length() == 6) {
                                                                etPinCode.setError(null);
                                                                // The dialling code must be non-empty. India mode
                                                                // fills in "91", and Other mode leaves it for the
                                                                // user.
                                                                if (etCountrycCode.getText().toString().trim().length() > 0) {
                                                                    etCountrycCode.setError(null);
                                                                    // Repeats the mobile rules of the OTP button so a
                                                                    // number changed after requesting the code is
                                                                    // checked again in full.
                                                                    if (lCountryName.getVisibility() == View.GONE && (etMoNo.getText().length() <= 0 || etMoNo.getText().toString().trim().length() != 10 ||
                                                                            !etMoNo.getText().toString().trim().startsWith("7") && !etMoNo.getText().toString().trim().startsWith("8") && !etMoNo.getText().toString().trim().startsWith("9"))) {
                                                                        etMoNo.setError("Enter Valid Mobile No.");
                                                                        etMoNo.requestFocus();
                                                                    } else {
                                                                        etMoNo.setError(null);
                                                                        if (etMoNo.getText().toString().trim().length() > 0 && etMoNo.getText().toString().trim().length() > 6) {
                                                                            etMoNo.setError(null);
                                                                            // The number must equal the one the OTP was
                                                                            // requested for. If the user requested a code for
                                                                            // one number and then edited the field, or never
                                                                            // requested a code (moNo null), this fails with
                                                                            // "Verify Mobile No.".
                                                                            if (etMoNo.getText().toString().trim().equals(moNo)) {
                                                                                etMoNo.setError(null);
                                                                                // The code must be exactly 5 characters, and it is
                                                                                // then compared with the stored otp. If the OTP
                                                                                // request failed, otp is null and no typed code can
                                                                                // match.
                                                                                if (etOtp.getText().toString().trim().length() > 0 && etOtp.getText().toString().trim().length() == 5) {
                                                                                    etOtp.setError(null);
                                                                                    if (etOtp.getText().toString().trim().equals(otp)) {
                                                                                        etOtp.setError(null);
                                                                                        if (etEmailId.getText().toString().trim().length() != 0 && (etEmailId.getText().toString().trim().length() <= 0 || !etEmailId.getText().toString().trim().contains("@") ||
                                                                                                !etEmailId.getText().toString().trim().contains(".") || !etEmailId.getText().toString().trim().matches("[a-zA-Z0-9-_.@]*"))) {
                                                                                            etEmailId.setError("Enter Valid Email Id");
                                                                                            etEmailId.requestFocus();
                                                                                        } else {
                                                                                            etEmailId.setError(null);
                                                                                            // Terms acceptance is the last gate before anything
                                                                                            // is sent.
                                                                                            if (cbConfirm.isChecked()) {
                                                                                                // Builds 23 positional fields joined by "~": type,
                                                                                                // name, father's name, house, street, area, city,
                                                                                                // stateId, countryCode, country, dialling code, pin,
                                                                                                // mobile, Aadhaar, passport, bank name, an empty
                                                                                                // slot, IFSC, account number, another empty slot,
                                                                                                // DOB, genderId and email. The server reads fields
                                                                                                // by position, so the order and both empty slots
                                                                                                // must stay as they are.
                                                                                                final String metaData = marathonId + "~" + etName.getText().toString().trim() + "~" + etFName.getText().toString().trim() + "~" + housNo + "~" +
                                                                                                        street + "~" + etArea.getText().toString().trim() + "~" + etCity.getText().toString().trim() + "~" +
                                                                                                        stateId + "~" + countryCode + "~" + country + "~" + etCountrycCode.getText().toString().trim() + "~" +
                                                                                                        etPinCode.getText().toString().trim() + "~" + etMoNo.getText().toString().trim() + "~" + etAadhar.getText().toString().trim() + "~" +
                                                                                                        etPassport.getText().toString().trim() + "~" + etBankName.getText().toString().trim() + "~" + "" + "~" + etIFSCCode.getText().toString().trim() + "~" +
                                                                                                        etAccountNo.getText().toString().trim() + "~" + "" + "~" + etDOB.getText().toString().trim() + "~" + genderId + "~" + etEmailId.getText().toString().trim();
                                                                                                // Registration call. It follows the same AsyncTask
                                                                                                // pattern as the OTP request, with the outcome
                                                                                                // passed through the response field.
                                                                                                new AsyncTask<Void, Void, Void>() {
                                                                                                    final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

                                                                                                    protected void onPreExecute() {
                                                                                                        // Clearing response first ensures a result from an
                                                                                                        // earlier registration cannot be read as the outcome
                                                                                                        // of this one.
                                                                                                        response = null;
                                                                                                        progressDialog.setMessage("Please Wait..");
                                                                                                        progressDialog.setCancelable(false);
                                                                                                        progressDialog.show();
                                                                                                    }

                                                                                                    // Reading the result: null means a network failure;
                                                                                                    // "N" means registration is closed; a reply
                                                                                                    // containing a comma counts as success; any other
                                                                                                    // reply is treated as a network error.
                                                                                                    protected void onPostExecute(Void result) {
                                                                                                        if (response != null) {
                                                                                                            if (!response.equals("N")) {
                                                                                                                if(response.contains(",")){
                                                                                                                    Toast.makeText(MainActivity.this, "Registered Successfully",Toast.LENGTH_SHORT).show();
                                                                                                                    // On success the raw reply goes to NextActivity
                                                                                                                    // under the "RESPONSE" extra for that screen to use.
                                                                                                                    // This activity is not finished.
                                                                                                                    Intent intent = new Intent(MainActivity.this, NextActivity.class);
                                                                                                                    intent.putExtra("RESPONSE", response);
                                                                                                                    startActivity(intent);
                                                                                                                }else{
                                                                                                                    AlertDialog.Builder builder4 = new AlertDialog.Builder(MainActivity.this);
                                                                                                                    builder4.setTitle("Network Error");
                                                                                                                    builder4.setIcon(R.drawable.alert);
                                                                                                                    builder4.setMessage("Network issue.. Please try again later..")
                                                                                                                            .setCancelable(false)
                                                                                                                            .setPositiveButton("Ok",
                                                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                                                                            dialog.dismiss();
                                                                                                                                        }
                                                                                                                                    });
                                                                                                                    builder4.create().show();
                                                                                                                }
                                                                                                            }else {
                                                                                                                AlertDialog.Builder builder4 = new AlertDialog.Builder(MainActivity.this);
                                                                                                                builder4.setTitle("Alert");
                                                                                                                builder4.setIcon(R.drawable.alert);
                                                                                                                builder4.setMessage("Registration date is over, You can not Register now..")
                                                                                                                        .setCancelable(false)
                                                                                                                        .setPositiveButton("Ok",
                                                                                                                                new DialogInterface.OnClickListener() {
                                                                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                                                                        dialog.dismiss();
                                                                                                                                    }
                                                                                                                                });
                                                                                                                builder4.create().show();
                                                                                                            }
                                                                                                        }else {
                                                                                                            AlertDialog.Builder builder4 = new AlertDialog.Builder(MainActivity.this);
                                                                                                            builder4.setTitle("Network Error");
                                                                                                            builder4.setIcon(R.drawable.alert);
                                                                                                            builder4.setMessage("Network issue.. Please try again later..")
                                                                                                                    .setCancelable(false)
                                                                                                                    .setPositiveButton("Ok",
                                                                                                                            new DialogInterface.OnClickListener() {
                                                                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                                                                    dialog.dismiss();
                                                                                                                                }
                                                                                                                            });
                                                                                                            builder4.create().show();
                                                                                                        }
                                                                                                        // The progress dialog is dismissed only after the
                                                                                                        // toast or alert has been created, so in every
                                                                                                        // branch the result appears as the wait ends.
                                                                                                        progressDialog.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    protected Void doInBackground(Void... voids) {
                                                                                                        try {
                                                                                                            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
                                                                                                            // The property names are the InsertMarathon
                                                                                                            // parameter names and must be sent exactly as
                                                                                                            // spelled here, including "mataData", for the
                                                                                                            // service to bind them.
                                                                                                            soapObject.addProperty("mataData", metaData);
                                                                                                            soapObject.addProperty("passcode", "YOUR_PASSCODE");
                                                                                                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                                                                                            envelope.dotNet = true;
                                                                                                            envelope.setOutputSoapObject(soapObject);
                                                                                                            try {
                                                                                                                // Same 5-minute transport timeout and dotNet
                                                                                                                // envelope as the OTP call. Any exception leaves
                                                                                                                // response null, which onPostExecute reports as a
                                                                                                                // network issue.
                                                                                                                HttpTransportSE transportSE = new HttpTransportSE(URL, 300000);
                                                                                                                transportSE.call(SOAP_ACTION, envelope);
                                                                                                                SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();
                                                                                                                response=soapPrimitive.toString();
                                                                                                            } catch (Exception e) {
                                                                                                                e.printStackTrace();
                                                                                                            }


                                                                                                        } catch (Exception e) {
                                                                                                            e.printStackTrace();
                                                                                                        }

                                                                                                        return null;
                                                                                                    }
                                                                                                }.execute();

                                                                                            } else {
                                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                                                                                builder.setTitle("Alert");
                                                                                                builder.setIcon(R.drawable.alert);
                                                                                                builder.setMessage("Please accept our Terms & Conditions..")
                                                                                                        .setCancelable(false)
                                                                                                        .setPositiveButton("Ok",
                                                                                                                new DialogInterface.OnClickListener() {
                                                                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                                                                        dialog.dismiss();
                                                                                                                    }
                                                                                                                });
                                                                                                builder.create().show();
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        etOtp.setError("Wrong OTP");
                                                                                        etOtp.requestFocus();
                                                                                    }
                                                                                } else {
                                                                                    etOtp.setError("Enter Valid OTP");
                                                                                    etOtp.requestFocus();
                                                                                }
                                                                            } else {
                                                                                etMoNo.setError("Verify Mobile No.");
                                                                                etMoNo.requestFocus();
                                                                            }
                                                                        } else {
                                                                            etMoNo.setError("Enter Valid Mobile No.");
                                                                            etMoNo.requestFocus();
                                                                        }
                                                                    }

                                                                } else {
                                                                    etCountrycCode.setError("Enter Valid Country Code");
                                                                    etCountrycCode.requestFocus();
                                                                }
                                                            } else {
                                                                etPinCode.setError("Enter Valid Pincode");
                                                                etPinCode.requestFocus();
                                                            }
                                                        }
                                                    } else {
                                                        etCity.setError("Enter Valid City");
                                                        etCity.requestFocus();
                                                    }
                                                } else {
                                                    etArea.setError("Enter Valid Area");
                                                    etArea.requestFocus();
                                                }
                                            }
                                        }
                                    }else {
                                        etDOB.setError("Enter Valid DOB");
                                        etDOB.requestFocus();
                                    }
                                }
                            } else {
                                etFName.setError("Enter Valid Name");
                                etFName.requestFocus();
                            }
                        } else {
                            etName.setError("Enter Valid Name");
                            etName.requestFocus();
                        }
                    }else {
                        // No marathon type chosen: the type spinner is flagged and opened, because
                        // the DOB check and gender rules depend on it.
                        TextView errorText = (TextView) sMarathonType.getSelectedView();
                        errorText.setError("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        sMarathonType.requestFocus();
                        sMarathonType.performClick();
                    }
                }else {
                    // Offline at register time: the form is kept as it is and only this dialog is
                    // shown.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Network Error");
                    builder.setIcon(R.drawable.alert);
                    builder.setMessage("Internet Connection is not available..")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }
            }
        });
    }

    //'******************************Initialise Marathon Type-Spinner*********************************//

    private void initMarathonType() {
        // Codes and labels are parallel lists. For example, the label at index 3, "Boys(15 to 20
        // years)...", maps to code "C", and the age checks in onDateSet are keyed on these codes.
        // Adding a category means adding to both lists at the same index.
        marathonTypeId = new ArrayList<String>();
        marathonTypeId.add("--SELECT--");
        marathonTypeId.add("A");
        marathonTypeId.add("B");
        marathonTypeId.add("C");
        marathonTypeId.add("N");
        marathonTypeId.add("E");
        marathonTypeId.add("H");
        marathonTypeId.add("V");
        marathonTypeId.add("R");
        marathonTypeId.add("K");
        marathonTypeId.add("M");
        marathonTypeId.add("P");

        ArrayList<String> category = new ArrayList<String>();

        category.add("--SELECT--");
        category.add("Men(Above 20 years)-21 km");
        category.add("Women(Above 20 years)-21 km");
        category.add("Boys(15 to 20 years)(School/College)-10 km");
        category.add("Girls(15 to 20 years)(School/College)-10 km");
        category.add("Boys(10 to 14 years)(School)-05 km");
        category.add("Girls(10 to 14 years)(School)-05 km");
        category.add("Veterans Group-1(40 and Above 40 years)-05 km");
        category.add("Divyang Tricycle Race(Men)-03 km");
        category.add("Divyang Tricycle Race(Women)-02 km");
        category.add("Divyang Blind(Men)-01 km");
        category.add("Divyang Blind(Women)-01 km");

        // CustomSpinnerAdapter shows the labels; the listener maps the chosen position back to a
        // code through marathonTypeId.
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, category);
        sMarathonType.setAdapter(dataAdapter);
        sMarathonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new type clears the DOB, because a date accepted for the previous type's age
                // band may not fit the new one, and onDateSet checks only when a date is picked.
                if (position > 0) {
                    isMarathonTypeSelected=true;
                    marathonId = marathonTypeId.get(position);
                    etDOB.setText("");
                    // Type "V" is the only one where the user chooses gender. genderId is taken
                    // from the gender spinner's current position, which may still be "--SELECT--"
                    // at index 0; isGenderSelected stops registration in that case.
                    if (marathonId.equals("V")) {
                        lGender.setVisibility(View.VISIBLE);
                        genderId = genderTypeId.get(sGender.getSelectedItemPosition());
                    } else {
                        lGender.setVisibility(View.GONE);
                    }

                    // Every type except "V" appears in exactly one of these lists: A, E, C, R and
                    // M set "M", while B, H, N, K and P set "F". Picking "B" after "V" therefore
                    // replaces any gender chosen on the gender spinner.
                    if (marathonId.equals("A") || marathonId.equals("D") || marathonId.equals("E") || marathonId.equals("C") || marathonId.equals("R") || marathonId.equals("M")) {
                        genderId = "M";
                    }
                    if (marathonId.equals("B") || marathonId.equals("F") || marathonId.equals("H") || marathonId.equals("N") || marathonId.equals("K") || marathonId.equals("P")) {
                        genderId = "F";
                    }

                }else {
                    // Going back to "--SELECT--" clears only the flag; marathonId keeps its
                    // previous code.
                    isMarathonTypeSelected=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    //'******************************Initialise Gender-Spinner*********************************//

    private void initGender() {
        // Gender codes parallel to the labels below: index 1 "Male" gives "M", index 2 "Female"
        // gives "F", and index 3 "Transgender" gives "T".
        genderTypeId = new ArrayList<String>();
        genderTypeId.add("--SELECT--");
        genderTypeId.add("M");
        genderTypeId.add("F");
        genderTypeId.add("T");

        ArrayList<String> category = new ArrayList<String>();

        category.add("--SELECT--");
        category.add("Male");
        category.add("Female");
        category.add("Transgender");


        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, category);
        sGender.setAdapter(dataAdapter);
        sGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real choice updates genderId. This matters only for type "V", because other
                // types overwrite genderId in the marathon-type listener.
                if (position > 0) {
                    isGenderSelected=true;
                    genderId = genderTypeId.get(position);
                }else {
                    isGenderSelected=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //'******************************Initialise State-Spinner*********************************//

    private void initState() {
        // State ids pair by position with the names below and are not in numeric order: position 1
        // gives "22" with the first name, and position 2 gives "1". Always look an id up by
        // position, and keep both lists aligned when editing.
        stateTypeId = new ArrayList<String>();
        stateTypeId.add("--SELECT--");
        stateTypeId.add("22");
        stateTypeId.add("1");
        stateTypeId.add("2");
        stateTypeId.add("3");
        stateTypeId.add("4");
        stateTypeId.add("5");
        stateTypeId.add("6");
        stateTypeId.add("7");
        stateTypeId.add("8");
        stateTypeId.add("9");
        stateTypeId.add("10");
        stateTypeId.add("11");
        stateTypeId.add("12");
        stateTypeId.add("13");
        stateTypeId.add("14");
        stateTypeId.add("15");
        stateTypeId.add("16");
        stateTypeId.add("17");
        stateTypeId.add("18");
        stateTypeId.add("19");
        stateTypeId.add("20");
        stateTypeId.add("21");
        stateTypeId.add("23");
        stateTypeId.add("24");
        stateTypeId.add("25");
        stateTypeId.add("26");
        stateTypeId.add("27");
        stateTypeId.add("28");
        stateTypeId.add("29");
        stateTypeId.add("30");
        stateTypeId.add("31");
        stateTypeId.add("32");
        stateTypeId.add("33");
        stateTypeId.add("34");
        stateTypeId.add("35");

        ArrayList<String> category = new ArrayList<String>();

        category.add("--SELECT--");
        category.add("Chhattisgarh");
        category.add("Jammu & Kashmir");
        category.add("Himachal Pradesh");
        category.add("Punjab");
        category.add("Chandigarh");
        category.add("Uttranchal");
        category.add("Haryana");
        category.add("Delhi");
        category.add("Rajasthan");
        category.add("Uttar Pradesh");
        category.add("Bihar");
        category.add("Sikkim");
        category.add("Arunachal Pradesh");
        category.add("Nagaland");
        category.add("Manipur");
        category.add("Mizoram");
        category.add("Tripura");
        category.add("Meghalaya");
        category.add("Assam");
        category.add("West Bengal");
        category.add("Jharkhand");
        category.add("Orissa");
        category.add("Madhya Pradesh");
        category.add("Gujarat");
        category.add("Daman & Diu");
        category.add("Dadra & Nagar Haveli");
        category.add("Maharashtra");
        category.add("Andhra Pradesh");
        category.add("Karnataka");
        category.add("Goa");
        category.add("Lakshdweep");
        category.add("Kerala");
        category.add("Tamil Nadu");
        category.add("Pondicherry");
        category.add("Andaman & Nicobar Islands");

        // A new adapter each call puts the spinner back on "--SELECT--". The Other branch of the
        // country listener relies on this to clear any earlier state choice.
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, category);
        sState.setAdapter(dataAdapter);
        sState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    isStateSelected=true;
                    stateId = stateTypeId.get(position);
                }else {
                    isStateSelected=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //'******************************Date Picker Condition*********************************//

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Called through the deprecated showDialog. Activity builds the dialog for an id on its
        // first show and reuses it afterwards, so the initial date and the date range are set once
        // per activity instance.
        Dialog dialog;
        DatePickerDialog datePickerDialog;
        switch (id) {
            case DIALOG_DATE_PICKER:
                datePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                // The allowed range runs from 100 years before today up to now, so future birth
                // dates cannot be picked. cal1 is changed in place, which is why this adjustment
                // runs only when the dialog is built.
                cal1.add(Calendar.YEAR, -100);
                datePickerDialog.getDatePicker().setMinDate(cal1.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog = datePickerDialog;
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Checks the picked date against the selected marathon type's age limits before writing it to
     * etDOB. An out-of-range date shows an alert and leaves the field empty.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // getAge returns the age as a String, so it is parsed back to an int for the range
            // tests.
            int age = Integer.parseInt(getAge(selectedYear, selectedMonth, selectedDay));
            if (marathonId != null) {
                // Types listed here have age bands; the others (R, K, M, P) only need a minimum
                // age of 5 in the else branch further down.
                if (marathonId.equals("A") || marathonId.equals("B") || marathonId.equals("D") || marathonId.equals("F") || marathonId.equals("E") ||
                        marathonId.equals("H") || marathonId.equals("C") || marathonId.equals("N") || marathonId.equals("V")) {
                    // For "A" or "B", an age of 21 or more skips to the outer else and is
                    // accepted. For example, 21 is accepted, while 20 falls through to the alert.
                    if (!marathonId.equals("A") && !marathonId.equals("B") && !marathonId.equals("D") && !marathonId.equals("F") || (age <= 20)) {
                        // For "E" or "H", the accepted ages are 10 to 14: 12 makes this condition
                        // false and reaches the accepting else branch, while 9 or 15 keeps it true
                        // and falls through.
                        if (!marathonId.equals("E") && !marathonId.equals("H") || (age <= 9 || age >= 15)) {
                            // For "C" or "N", the accepted ages are 15 to 20: 18 is accepted,
                            // while 14 or 21 falls through.
                            if (!marathonId.equals("C") && !marathonId.equals("N") || (age <= 14 || age >= 21)) {
                                // For "V", 40 or older is accepted and 39 or younger falls
                                // through. Reaching the alert means the age fit none of the bands
                                // for the chosen type.
                                if (!marathonId.equals("V") || (age <= 39)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setIcon(R.drawable.alert);
                                    builder.setMessage("Please select valid DOB or change your Marathon Type..")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Pressing OK clears the DOB so the register chain
                                                            // stops at "Enter Valid DOB" until a fitting date is
                                                            // chosen.
                                                            etDOB.setText("");
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    builder.create().show();
                                } else {
                                    // Formats dd/MM/yyyy with zero padding. The picker's month is
                                    // 0-based, so 1 is added: day 5 with month index 0 becomes
                                    // "05/01/" followed by the year.
                                    String day;
                                    if (selectedDay < 10)
                                        day = "0" + String.valueOf(selectedDay);
                                    else
                                        day = String.valueOf(selectedDay);
                                    String month;
                                    if ((selectedMonth + 1) < 10)
                                        month = "0" + String.valueOf(selectedMonth + 1);
                                    else
                                        month = String.valueOf(selectedMonth + 1);
                                    etDOB.setText(day + "/" + month + "/" + selectedYear);
                                }
                            } else {
                                String day;
                                if (selectedDay < 10)
                                    day = "0" + String.valueOf(selectedDay);
                                else
                                    day = String.valueOf(selectedDay);
                                String month;
                                if ((selectedMonth + 1) < 10)
                                    month = "0" + String.valueOf(selectedMonth + 1);
                                else
                                    month = String.valueOf(selectedMonth + 1);
                                etDOB.setText(day + "/" + month + "/" + selectedYear);
                            }
                        } else {
                            String day;
                            if (selectedDay < 10)
                                day = "0" + String.valueOf(selectedDay);
                            else
                                day = String.valueOf(selectedDay);
                            String month;
                            if ((selectedMonth + 1) < 10)
                                month = "0" + String.valueOf(selectedMonth + 1);
                            else
                                month = String.valueOf(selectedMonth + 1);
                            etDOB.setText(day + "/" + month + "/" + selectedYear);
                        }
                    } else {
                        String day;
                        if (selectedDay < 10)
                            day = "0" + String.valueOf(selectedDay);
                        else
                            day = String.valueOf(selectedDay);
                        String month;
                        if ((selectedMonth + 1) < 10)
                            month = "0" + String.valueOf(selectedMonth + 1);
                        else
                            month = String.valueOf(selectedMonth + 1);
                        etDOB.setText(day + "/" + month + "/" + selectedYear);
                    }
                } else {
                    // Types without an age band accept any age of 5 or more: 5 is accepted and 4
                    // shows the alert.
                    if (age >= 5) {
                        String day;
                        if (selectedDay < 10)
                            day = "0" + String.valueOf(selectedDay);
                        else
                            day = String.valueOf(selectedDay);
                        String month;
                        if ((selectedMonth + 1) < 10)
                            month = "0" + String.valueOf(selectedMonth + 1);
                        else
                            month = String.valueOf(selectedMonth + 1);
                        etDOB.setText(day + "/" + month + "/" + selectedYear);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Alert");
                        builder.setIcon(R.drawable.alert);
                        builder.setMessage("You must be 5 Years old to participate..")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                etDOB.setText("");
                                                dialog.dismiss();
                                            }
                                        });
                        builder.create().show();
                    }
                }
            }else {

                // No type chosen yet: the date is dropped, and the type spinner is flagged and
                // opened so a type is picked before choosing the date again.
                TextView errorText = (TextView)sMarathonType.getSelectedView();
                errorText.setError("");

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                sMarathonType.requestFocus();
                sMarathonType.performClick();

            }
        }
    };

//'******************************Get Age from DOB*********************************//

    private String getAge(int year, int month, int day) {
        // Subtracts the birth year from the current year, then takes one off if this year's
        // birthday has not yet come. With a 30-year difference: a birth month later than the
        // current one gives 29; the same month with a later day gives 29; the same month and day
        // gives 30. month is 0-based, like Calendar.MONTH.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // set changes only the year, month and day, keeping the current time of day; only those
        // three fields are compared below.
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return String.valueOf(age);
    }

    @Override
    public void onBackPressed() {
        // Opens SignInActivity instead of the default back behaviour. Because super is not called,
        // this activity is not finished and stays on the back stack.
        startActivity(new Intent(MainActivity.this, SignInActivity.class));
    }

//'******************************Snackbar for Network Connection*********************************//

    private void checkConnection() {
        // Reads the current state from ConnectivityReceiver and shows a snackbar only when
        // offline; nothing appears when connected.
        if (!ConnectivityReceiver.isConnected()) {
            notConnected();
        }
    }

    /**
     * Confirmation snackbar shown when onNetworkConnectionChanged reports that the connection has
     * come back, with the message text set to white.
     */
    private void connected() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "Connected to Internet", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Offline snackbar with red text. RETRY checks again and shows a new snackbar if the device is
     * still offline; if it is online, the snackbar simply closes.
     */
    private void notConnected() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "Not connected to internet", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkConnection();
                    }
                });

        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume makes this visible screen the receiver of connectivity
        // callbacks from the app-wide receiver.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            connected();
        } else {
            notConnected();
        }
    }

}
