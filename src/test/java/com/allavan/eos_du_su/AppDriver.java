/*
 * Drives the app under Robolectric the way a user would: it starts the stub servers, runs the
 * splash screen, logs in through the login form and launches each screen an intent names. Network
 * work runs on real background threads while Robolectric's main looper stays paused, so every wait
 * goes through waitUntil, which idles the looper and polls a condition until it holds or 30
 * seconds pass. The save, line, send and survey helpers call DrataNo directly with the data the
 * screens would send. They fail the test unless the reply's IsSuccessful is "true", and they read
 * USER_ID from SharedPref, so a login must come first.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.data.EstimateData;
import com.branerix.data.LineDetails_data;
import com.dratano.DrataNo;
import com.shared_preference.SharedPref;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import eosstub.StubServers;

/** Drives the app under Robolectric against the web-service replacement, as its users do. */
public final class AppDriver {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * start calls this before it builds the splash screen, because the splash screen's code-list
     * requests need the servers running.
     */
    public static void startServers() {
        StubServers.ensureStarted(app());
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 30 seconds from now. The condition is checked after each idle, so a
        // condition that already holds returns after one idle pass, with no sleep.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs what background threads have posted to the main thread, such as result
            // callbacks, so the condition can see their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // fail throws AssertionError, so the loop ends here once the time is up.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep lets the real background threads make progress between idle
                // passes; at most about 1500 polls fit in the 30 second budget.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than another retry.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the steps while every HTTP request of the app goes to a closed port, as with no service. */
    public static void withServiceUnreachable(Runnable steps) {
        // The default ProxySelector is process-wide. It is kept here and restored in finally so
        // that later steps and tests do not keep the closed port.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            // Chosen once per call, so every request made during these steps goes to the same dead
            // address.
            final InetSocketAddress closed = closedPort();

            @Override
            public List<Proxy> select(URI uri) {
                // A scheme starting with "http" covers both http and https. Those requests go
                // through an HTTP proxy at the closed port, so their connect fails, while any
                // other scheme stays direct.
                return List.of(uri.getScheme().startsWith("http") ? new Proxy(Proxy.Type.HTTP, closed) : Proxy.NO_PROXY);
            }

            // Connect failures are the expected outcome here, so nothing is recorded.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            // Runs even when a step throws, so the selector is restored after a failed assertion
            // too.
            ProxySelector.setDefault(direct);
        }
    }

    private static InetSocketAddress closedPort() {
        // Port 0 makes the system pick a free port. try-with-resources closes the socket before
        // the address is returned, so nothing is listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return new InetSocketAddress("localhost", socket.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, waited for. */
    public static Intent nextStarted() {
        // A one-element array, because a lambda cannot assign a local variable; it carries the
        // intent out of waitUntil.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
        // repeated calls yield the started activities one by one, in order.
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name an explicit component. Its class is loaded by name, and the
            // unchecked cast trusts the caller's T, so a wrong target type fails at the caller's
            // assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, as the system does for a
            // new foreground activity.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest alert dialog that is showing, waited for. */
    public static AlertDialog alert() {
        // The latest dialog may be an older one that was already dismissed, so it must also be
        // showing.
        waitUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A message set on an AlertDialog is shown in android.R.id.message. A dialog without that view
     * fails here instead of returning null.
     */
    public static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    /** Starts the app at its launcher, which loads the code lists, and returns the next screen. */
    public static Intent start() {
        startServers();
        // Only the intent the splash screen starts is needed, so its controller is dropped.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted();
    }

    /** Starts the app and logs in through the login screen; returns the screen it opens. */
    public static Intent login(String user, String password) {
        // start returns the login screen's intent. If the app opens a different first screen, the
        // assignment to LoginActivity throws ClassCastException.
        LoginActivity login = launch(start());
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(password);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        return nextStarted();
    }

    /**
     * Counts the estimates made in this JVM. Together with the clock it keeps repeated saves from
     * reusing a container number.
     */
    private static int containers;

    /** A new estimate saved through DrataNo.saveheader, as the header screen saves one; its id. */
    public static String saveEstimate(Activity activity, String customerId) {
        EstimateData estimate = new EstimateData();
        estimate.setEstimate_Id("0");
        // The counter is added to the clock's last five digits times ten, then padded to seven
        // digits. For example, counter 1 and nanoTime % 100000 = 12345 give 1 + 123450 = 123451,
        // which becomes TEST0123451.
        estimate.setContainerNumber(String.format("TEST%07d", ++containers + (int) (System.nanoTime() % 100000) * 10));
        estimate.setEquipment_Type("CONT");
        estimate.setEquipment_Code("22G1");
        estimate.setEquipment_Desc("20ft x 8ft 6in General Purpose Container");
        estimate.setRevision_Number("0");
        estimate.setLabor_rate("30");
        estimate.setEstimate_currency("EUR");
        estimate.setManufacturer_date("150101");
        estimate.setTax_rate("10");
        // The literal text "null" is sent, not a Java null.
        estimate.setOn_Hire_Date("null");
        estimate.setTurnInDate("01/02/2026");
        estimate.setDppCurr("EUR");
        estimate.setDppAmt("0");
        estimate.setEstimateType("Damage");
        estimate.setTradeCompany("");
        // saveheader returns the reply directly, so the call blocks the test thread and needs no
        // looper idling.
        JSONObject reply = new DrataNo(activity).saveheader(activity, customerId,
                SharedPref.readString("USER_ID"), estimate);
        assertSuccess(reply);
        // The reply's Data holds the new estimate's id as text; optString gives an empty string if
        // it is missing.
        return reply.optString("Data");
    }

    /** A line saved on the server as the line screen saves one (DrataNo.savelinedetail). */
    public static void saveLine(Activity activity, String estimateId, String party, String taxRule,
            String hours, String materialCost) {
        LineDetails_data line = new LineDetails_data();
        line.setEstimate_Id(estimateId);
        line.setComponent_code("PAA");
        line.setDamage_Code("DT");
        line.setRepair_Code("RP");
        line.setMaterial_Code("MS");
        line.setAllocation_Code("MSK");
        line.setParty(party);
        line.setTaxRule(taxRule);
        line.setUnit("CM");
        line.setLength("10");
        line.setWidth("10");
        line.setHeight("0");
        line.setRepeats("1");
        line.setHours(hours);
        line.setLabor_Rate("30");
        line.setMaterial_Cost(materialCost);
        // A static flag that stays true after this helper returns; any later reader of
        // Constants.newLineItem sees it.
        Constants.newLineItem = true;
        assertSuccess(new DrataNo(activity).savelinedetail(activity, "0", "", "0", line));
    }

    /** A line added and the estimate sent to EOS as the depot user's header sends it; it becomes Pending. */
    public static void sendToEos(Activity activity, String estimateId) {
        // Saves one line (party "O", tax rule "L", 2 hours, material cost 5) before approve, so
        // every estimate this helper sends carries that line.
        saveLine(activity, estimateId, "O", "L", "2", "5");
        assertSuccess(new DrataNo(activity).approve(activity, estimateId, estimateId,
                SharedPref.readString("USER_ID"), "false", "0", new EstimateData()));
    }

    /** The logged-in surveyor's result code (by id) saved and submitted as the summary popup does. */
    public static void survey(Activity activity, String estimateId, String resultCodeId) {
        EstimateData survey = new EstimateData();
        survey.setEstimate_Id(estimateId);
        survey.setCMC_Result_Code(resultCodeId);
        survey.setSurveyDate(new DateValidation().getCurrentDate());
        survey.setEquipment_Type("CONT");
        survey.setLabor_rate("30");
        survey.setTax_rate("10");
        survey.setEstimateType("Damage");
        survey.setManufacturer_date("150101");
        survey.setDepriciated_Value("0");
        // The result code is saved through updateheader first; the reply's Data supplies the
        // UpdatedDate that approve is given next.
        JSONObject reply = new DrataNo(activity).updateheader(activity, "", SharedPref.readString("USER_ID"), survey);
        assertSuccess(reply);
        survey.setEstimate_Ref_Id(estimateId);
        survey.setEstimate_Status_Name("PENDING");
        // Copies UpdatedDate from the save reply into the approve payload. optJSONObject returns
        // null when Data is not an object, so this line relies on the assertSuccess before it.
        survey.setUpdatedDate(reply.optJSONObject("Data").optString("UpdatedDate"));
        assertSuccess(new DrataNo(activity).approve(activity, estimateId, estimateId,
                SharedPref.readString("USER_ID"), "false", "0", survey));
    }

    private static void assertSuccess(JSONObject reply) {
        // The whole reply is the failure message, so a failing test shows what the server
        // answered. A reply without the flag reads as "" and fails.
        assertEquals(String.valueOf(reply), "true", reply.optString("IsSuccessful"));
    }

    /**
     * Credentials for the depot user (DU) and the surveyor (SU) that the tests log in with.
     */
    public static final String DU = "depot@eos.test";
    public static final String DU_PASSWORD = "depot123";
    public static final String SU = "surveyor@eos.test";
    public static final String SU_PASSWORD = "survey123";
}
