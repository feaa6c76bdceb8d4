// Stand-in for the EOS estimate web service that com.dratano.DrataNo calls (shared/contract.md).
// Users, code lists, customers, depots and tariffs come from seed.json beside it; estimates, their
// line items and images are kept in memory while it runs, and the images are served back at the
// URLs the replies give. Every call answers 200 with {IsSuccessful, SuccessNotification,
// FailureNotification, Data}; a failure the app handles has IsSuccessful false.
package eosstub;

import com.allavan.eos_du_su.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EosService implements HttpHandler {

    private interface Call {
        JSONObject answer(Map<String, String> query, JSONObject body) throws Exception;
    }

    /** A failure the app handles: answered with IsSuccessful false and this message. */
    private static class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    /** Numbered as Constants.ESTIMATE_*, named as DrataNo.getEstimateStatusCode reads them. */
    private static final String[] STATUS = {"ALL", "OPEN", "PENDING", "PHY", "NPHY", "REVIEW", "CLOSED", "REVISION"};
    private static final int OPEN = 1, PENDING = 2, CLOSED = 6;
    // Request dates arrive as /Date(ms)/ made in these zones (DrataNo.webServices*DateFormat).
    private static final TimeZone IST = TimeZone.getTimeZone("GMT+05:30"), GMT = TimeZone.getTimeZone("GMT");
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss", US_DATE = "MM/dd/yyyy hh:mm:ss a";
    private static final Pattern IMAGE = Pattern.compile("(images|thumbs)/(\\d+)/.*");
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)\\)/");
    /** Request key, then the key the estimate keeps it under. */
    private static final String[] HEADER_FIELDS = {"EirNum", "ContainerNumber", "EquipType", "Equipment_Type",
            "EquipCode", "Equipment_Code", "EquipDesc", "Equipment_Desc", "LaborRate", "Labor_rate", "TaxRate",
            "Tax_Rate", "ManuDate", "Manufacturer_date", "Condition", "EstimateType", "Note1", "Note1",
            "CMC_Result_Code", "CMC_Result_Code", "DepriciatedValue", "Depreciated_Value"};
    private static final String[] LINE_FIELDS = {"Item_Number", "Component_code", "Location_code", "Damage_Code",
            "Mat_code", "Repair_Code", "Party", "Unit", "Length", "Width", "Height", "Hours", "Labor_Rate",
            "Material_Cost", "Tax_Rule", "Repeats", "LineItemComment", "Allocation", "Updated_By",
            "LiabilityPartyId", "DamageCauseId"};
    private static final String[] IMAGE_FIELDS = {"EstimateId", "EstimateDetailId", "ImageNameWithExtention",
            "Latitude", "Longitude", "Address", "UserID", "ContainerNumber", "DepotCode"};

    private final JSONObject seed;
    private final String base;
    private final File ftpHome;
    private final Path store;
    private final Map<String, Call> routes = new HashMap<>();
    /** By EstimateID, which is also the estimate's Estimate_Ref_Id. Keys starting "_" are not sent. */
    private final Map<String, JSONObject> estimates = new LinkedHashMap<>();
    private final Map<String, JSONObject> images = new LinkedHashMap<>();
    private int sequence = 1000;

    EosService(IntFunction<String> setting, File ftpHome) throws IOException, JSONException {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        base = setting.apply(R.string.URL);
        this.ftpHome = ftpHome;
        store = Files.createDirectories(ftpHome.toPath().resolveSibling("eos-images"));
        route(setting, R.string.AllDropdwnURL, this::dropdown);
        route(setting, R.string.LoginURL, this::login);
        route(setting, R.string.Estimatelist, this::estimateList);
        route(setting, R.string.DeleteEstimateHeader, this::deleteEstimate);
        route(setting, R.string.UpdatehederDetails, this::details);
        route(setting, R.string.SaveHeader, this::saveHeader);
        route(setting, R.string.Sendtocmcservice, this::approve);
        route(setting, R.string.save_repair, this::repairDate);
        route(setting, R.string.LineItem, this::lines);
        route(setting, R.string.UpdatelineDetails, this::lines);
        route(setting, R.string.SaveLinedetails, this::saveLine);
        route(setting, R.string.deletelineitem, this::deleteLine);
        route(setting, R.string.get_Images_services, this::estimateImages);
        route(setting, R.string.SaveImages_services, this::saveImage);
        route(setting, R.string.uploadImageWithHttp, this::uploadImage);
        route(setting, R.string.DeleteImages_services, this::deleteImage);
        route(setting, R.string.depotContainerNumberList, this::depotContainers);
        route(setting, R.string.containerPhotos, this::containerPhotos);
        route(setting, R.string.saveContainerImage, this::saveContainerImage);
        route(setting, R.string.deleteContainerImages, this::deleteContainerImages);
        route(setting, R.string.attachContainerImagesToEstimates, this::attachContainerImages);
    }

    private void route(IntFunction<String> setting, int path, Call call) {
        routes.put(clean(setting.apply(path)), call);
    }

    /** DrataNo puts "/" between URL and two paths, so "//" counts as "/". */
    private static String clean(String path) {
        return path.replaceAll("/+", "/").replaceFirst("^/", "");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        // Not getRawPath(): in "//eos/..." the URI takes "eos" for a host.
        String[] target = exchange.getRequestURI().toString().split("\\?", 2);
        String path = clean(target[0]);
        Matcher image = IMAGE.matcher(path);
        Call call = routes.get(path);
        if (image.matches() && images.containsKey(image.group(2))) {
            byte[] bytes = Files.readAllBytes(Paths.get(images.get(image.group(2)).optString("_file")));
            send(exchange, 200, bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg", bytes);
        } else if (call == null) {
            send(exchange, 404, "text/plain", ("No such call: " + path).getBytes(StandardCharsets.US_ASCII));
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", ascii(answer(call, target.length > 1 ? target[1] : null, body)));
        }
    }

    private JSONObject answer(Call call, String rawQuery, String body) {
        Map<String, String> query = new HashMap<>();
        // DrataNo joins query values raw, without URL encoding.
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        try {
            return call.answer(query, body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
        } catch (Failure e) {
            return reply(false, e.getMessage(), null);
        } catch (JSONException e) {
            return reply(false, "The request is incomplete: " + e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return reply(false, "The service failed: " + e, null);
        }
    }

    private static JSONObject reply(boolean ok, String message, Object data) {
        return new JSONObject(Map.of("IsSuccessful", ok, "SuccessNotification", ok ? message : "",
                "FailureNotification", ok ? "" : message, "Data", data == null ? JSONObject.NULL : data));
    }

    /** JSONParser drops every byte outside 0x20-0x7E, so anything else travels as \\u escapes. */
    private static byte[] ascii(JSONObject reply) {
        StringBuilder text = new StringBuilder();
        for (char c : reply.toString().toCharArray()) {
            text.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return text.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- code lists and users

    private JSONObject dropdown(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject data = new JSONObject();
        for (String list : new String[]{"RepairCodes", "DamageCodes", "MatarialCodes", "ComponentCodes",
                "ResultCodes", "EquipmentCodes", "AllocationLinesCodeList"}) {
            data.put(list, seed.getJSONArray(list));
        }
        JSONArray customers = new JSONArray();
        for (JSONObject customer : each(seed.getJSONArray("Customers"))) {
            JSONArray features = new JSONArray();
            for (JSONObject f : each(customer.getJSONArray("Features"))) {
                JSONObject feature = new JSONObject(f, new String[]{"FeatureID", "FetureDesc", "Unique_Name"})
                        .put("CustCode", customer.getString("Customer_Code"))
                        .put("CustName", customer.getString("CustomerName"))
                        .put("CustomerId", customer.getString("CustomerId"))
                        .put("isActive", f.getString("Active")).put("IS_FEATURE_ACTIVE", f.getString("Active"));
                for (String role : new String[]{"AMU", "BOU", "CAU", "CU", "DU", "SAU", "SU"}) {
                    feature.put("Can_" + role, String.valueOf(f.getJSONArray("Can").toString().contains('"' + role + '"')));
                }
                features.put(feature);
            }
            customers.put(new JSONObject(customer, new String[]{"CustomerId", "CustomerName", "Customer_Code"})
                    .put("FetureList", features));
        }
        return reply(true, "", data.put("CustomerList", customers)).put("Version", seed.getString("Version"));
    }

    private JSONObject login(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject credentials = body.getJSONObject("objdata");
        for (JSONObject user : each(seed.getJSONArray("Users"))) {
            if (user.getString("Username").equalsIgnoreCase(credentials.getString("Username"))
                    && user.getString("Password").equals(credentials.getString("Password"))) {
                return reply(true, "Login successful.", new JSONObject(user,
                        new String[]{"UserType", "Userid", "Depot_Name", "Estimate_Currency", "DepotCode"}));
            }
        }
        throw new Failure("Invalid user name or password.");
    }

    private JSONObject user(String id) throws JSONException {
        for (JSONObject user : each(seed.getJSONArray("Users"))) {
            if (user.getString("Userid").equals(id)) {
                return user;
            }
        }
        throw new Failure("Unknown user " + id + ".");
    }

    private JSONObject customer(String id) throws JSONException {
        for (JSONObject customer : each(seed.getJSONArray("Customers"))) {
            if (customer.getString("CustomerId").equals(id)) {
                return customer;
            }
        }
        throw new Failure("Please select a valid customer.");
    }

    private JSONObject resultCode(String id) throws JSONException {
        for (JSONObject code : each(seed.getJSONArray("ResultCodes"))) {
            if (code.getString("ID").equals(id)) {
                return code;
            }
        }
        return null;
    }

    private String describe(String list, String code) throws JSONException {
        for (JSONObject entry : each(seed.getJSONArray(list))) {
            if (entry.getString("Code").equals(code)) {
                return entry.getString("Description");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- estimates

    private JSONObject estimate(String id) {
        JSONObject estimate = estimates.get(id);
        if (estimate == null) {
            throw new Failure("Estimate " + id + " was not found.");
        }
        return estimate;
    }

    private JSONObject estimateList(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject user = user(param(q, "userid"));
        String status = param(q, "statusid");
        JSONArray rows = new JSONArray();
        for (JSONObject e : estimates.values()) {
            if ((status.equals("0") || status.equals(e.getString("_status")))
                    && (user.getString("UserType").equals("SU") || e.getString("Depot").equals(user.optString("DepotCode")))) {
                rows.put(new JSONObject(e, new String[]{"EstimateID", "ContainerNumber", "CustomerCode", "Depot"})
                        .put("Revision", e.getString("Revision_Number"))
                        .put("EstimateDate", date(e, "_created", "dd-MMM-yyyy", TimeZone.getDefault())));
            }
        }
        return reply(true, "", rows);
    }

    private JSONObject deleteEstimate(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        String id = param(q, "EstimateID");
        if (estimate(id).getInt("_status") != OPEN) {
            throw new Failure("Estimate " + id + " has been sent to EOS and can no longer be deleted.");
        }
        estimates.remove(id);
        images.values().removeIf(i -> !i.optBoolean("_container") && i.optString("EstimateId").equals(id));
        return reply(true, "Estimate " + id + " deleted successfully.", null);
    }

    private JSONObject details(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        JSONObject e = estimate(param(q, "estimateid"));
        int status = e.getInt("_status");
        JSONObject header = visible(e);
        JSONArray lines = new JSONArray();
        Map<String, Double> totals = new HashMap<>();
        for (JSONObject stored : each(e.getJSONArray("_lines"))) {
            JSONObject line = line(e, stored);
            lines.put(line);
            totals.merge("Est", line.getDouble("Total_Cost"), Double::sum);
            totals.merge("Original", line.getDouble("OriginalAmount"), Double::sum);
            totals.merge(line.getString("Party"), line.getDouble("Total_Cost"), Double::sum);
        }
        String surveyType = e.getString("EstimateType");
        int surveyTypeId = 0;
        JSONArray surveyTypes = seed.getJSONArray("SurveyTypes");
        for (int n = 0; n < surveyTypes.length(); n++) {
            surveyTypeId = surveyTypes.getString(n).equalsIgnoreCase(surveyType) ? n + 1 : surveyTypeId;
        }
        JSONArray resultCodes = new JSONArray();
        for (JSONObject code : each(seed.getJSONArray("ResultCodes"))) {
            resultCodes.put(new JSONObject(code, new String[]{"Description", "Est_status", "Depot_Update", "WL_Update"})
                    .put("Id", code.getString("ID")).put("CMC_Code", code.getString("Code")).put("Is_ACTIVE", "true")
                    .put("Survey_Type", surveyType).put("SURVEY_TYPE_ID", String.valueOf(surveyTypeId)));
        }
        JSONObject result = resultCode(e.getString("CMC_Result_Code"));
        header.put("EstimateStatus", STATUS[status]).put("EstimateStatus_Name", STATUS[status])
                .put("EstTotal", money(totals.getOrDefault("Est", 0.0)))
                .put("O_U_Total", money(totals.getOrDefault("Original", 0.0)))
                .put("U_Total", money(totals.getOrDefault("U", 0.0)))
                .put("T_Total", money(totals.getOrDefault("T", 0.0)))
                .put("S_Total", money(totals.getOrDefault("S", 0.0)))
                .put("CurrencyConversionRatio", String.valueOf(usdRate(e.getString("Estimate_currency"))))
                .put("CMCResultCode", result == null ? "" : result.getString("Code"))
                .put("SurveyType", surveyType).put("SurveyType_ID", String.valueOf(surveyTypeId))
                .put("LockLineItem", String.valueOf(status == CLOSED))
                .put("Estimate_Date", date(e, "_created", US_DATE, TimeZone.getDefault()))
                .put("On_Hire_Date", date(e, "_onHire", US_DATE, IST))
                .put("TurnInDate", date(e, "_turnIn", US_DATE, IST))
                .put("UpdatedDateOriginal", date(e, "_updated", ISO, IST))
                .put("ApprovalDate", date(e, "_approved", ISO, TimeZone.getDefault()))
                // JSON null reads as "null": EstimateDetailsCollectionData then shows today / nothing.
                .put("Survey_Date", e.has("_survey") ? date(e, "_survey", ISO, IST) : JSONObject.NULL)
                .put("RepairDate", e.has("_repair") ? date(e, "_repair", ISO, GMT) : JSONObject.NULL)
                .put("ViewEstimateLineItemList", lines).put("ResultCodesList", resultCodes);
        return reply(true, "", header);
    }

    private JSONObject saveHeader(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject in = body.getJSONObject("objheader"), view = body.getJSONObject("objViewEstimate");
        JSONObject user = user(view.getString("Updated_by"));
        String id = in.getString("EstimateId");
        boolean create = id.isEmpty() || id.equals("0");
        JSONObject e = create ? new JSONObject() : estimate(id);
        number(in.optString("LaborRate"), "Labour rate");
        number(in.optString("TaxRate"), "Tax rate");
        if (in.optString("isFromSU").equals("true")) {
            if (create || e.getInt("_status") == CLOSED) {
                throw new Failure("Only an estimate that is not closed can be surveyed.");
            }
            copy(in, e, HEADER_FIELDS);
            e.put("_survey", millis(in.optString("Survey_Date")));
        } else {
            if (!create && e.getInt("_status") != OPEN) {
                throw new Failure("Estimate " + id + " has been sent to EOS and can no longer be changed.");
            }
            JSONObject customer = customer(view.getString("customerId"));
            if (in.getString("EirNum").trim().isEmpty()) {
                throw new Failure("Container number is required.");
            }
            if (create) {
                if (!user.getString("UserType").equals("DU")) {
                    throw new Failure("Only a depot user can create an estimate.");
                }
                id = String.valueOf(++sequence);
                e.put("EstimateID", id).put("Estimate_Ref_Id", id).put("Estimate_number", user.getString("DepotCode") + "-" + id)
                        .put("Revision_Number", "0").put("_status", OPEN).put("_created", now()).put("_lines", new JSONArray())
                        .put("Depot", user.getString("DepotCode")).put("depot_Name", user.getString("Depot_Name"))
                        .put("Customer_IsActive", "true").put("Depot_IsActive", "true").put("CMC_Result_Code", "0")
                        .put("Depreciated_Value", "0").put("CommentsForSurveyor", "").put("Note1", "");
            }
            copy(in, e, HEADER_FIELDS);
            String currency = in.optString("BasCurr");
            e.put("Estimate_currency", currency.isEmpty() ? user.optString("Estimate_Currency", "USD") : currency)
                    .put("_customer", customer).put("Customer", customer.getString("CustomerName"))
                    .put("CustomerCode", customer.getString("Customer_Code")).put("Owner", customer.getString("Customer_Code"))
                    .put("TradeCompany", view.optString("TradeCompany")).put("Trade", view.optString("TradeCompany"))
                    .put("DPP_Coverage", in.optString("DppCurr") + " " + in.optString("DppAmt"))
                    .put("_onHire", millis(in.optString("Lastohdat"))).put("_turnIn", millis(in.optString("TermDate")));
        }
        e.put("_updated", now());
        if (create) {
            estimates.put(id, e);
            return reply(true, "Estimate " + id + " saved successfully.", id);
        }
        return reply(true, "Estimate " + id + " updated successfully.", new JSONObject().put("EstimateId", id)
                .put("EirNum", e.getString("ContainerNumber")).put("EquipCode", e.getString("Equipment_Code"))
                .put("BasCurr", e.getString("Estimate_currency")).put("UpdatedDate", date(e, "_updated", ISO, IST)));
    }

    /** DU: send an open estimate to EOS (or, with makeRevision, send a sent one again as a new
     *  revision); SU: submit the survey, which moves the estimate to its result code's status. */
    private JSONObject approve(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        JSONObject in = body.getJSONObject("objdata");
        if (param(q, "isFromSU").equals("true")) {
            JSONObject e = estimate(in.getString("Estimate_Ref_Id"));
            if (!in.getString("EstimateStatus").equals(e.getString("_status"))) {
                throw new Failure("The estimate has been changed meanwhile; please reload it.");
            }
            JSONObject result = resultCode(e.getString("CMC_Result_Code"));
            if (result == null) {
                throw new Failure("Please select a result code before submitting.");
            }
            e.put("_status", result.getInt("Est_status")).put("_updated", now());
            if (result.getInt("Est_status") == CLOSED) {
                e.put("_approved", now());
            }
            return reply(true, "Estimate submitted as " + STATUS[e.getInt("_status")] + ".", e.getString("EstimateID"));
        }
        String id = in.optString("Estimate_Id");
        JSONObject e = estimate(id.isEmpty() || id.equals("0") ? in.getString("Estimate_Ref_Id") : id);
        boolean revise = param(q, "makeRevision").equals("true");
        if (revise == (e.getInt("_status") == OPEN)) {
            throw new Failure(revise ? "Only an estimate sent to EOS can be revised." : "The estimate has already been sent to EOS.");
        }
        JSONArray lines = e.getJSONArray("_lines");
        if (lines.length() == 0) {
            throw new Failure("Please add at least one line item before sending the estimate.");
        }
        for (JSONObject line : each(lines)) {
            line.put("_original", costs(e, line));
        }
        if (revise) {
            e.put("Revision_Number", String.valueOf(e.getInt("Revision_Number") + 1));
        }
        e.put("_status", PENDING).put("_updated", now());
        return reply(true, revise ? "Revision " + e.getString("Revision_Number") + " sent to EOS successfully."
                : "Estimate sent to EOS successfully.", e.getString("EstimateID"));
    }

    private JSONObject repairDate(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject in = body.getJSONObject("myType");
        user(in.getString("UpdatedBy"));
        estimate(in.getString("EstimateRefId")).put("_repair", millis(in.getString("RepairDate"))).put("_updated", now());
        return reply(true, "Repair date updated successfully.", null);
    }

    // ---------------------------------------------------------------- line items

    private JSONObject lines(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject e = estimate(param(q, "estimateid"));
        JSONArray data = new JSONArray();
        for (JSONObject line : each(e.getJSONArray("_lines"))) {
            data.put(line(e, line));
        }
        return reply(true, "", data);
    }

    /** Adds a line (Estimate_Detail_Id "0" or empty) or changes one. */
    private JSONObject saveLine(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject in = body.getJSONObject("objlinedetail");
        JSONObject e = editable(in.getString("Estimate_Id"));
        JSONArray lines = e.getJSONArray("_lines");
        String detailId = in.optString("Estimate_Detail_Id");
        int index = detailId.isEmpty() || detailId.equals("0") ? -1 : lineIndex(lines, detailId);
        if (index == -1 && !(detailId.isEmpty() || detailId.equals("0"))) {
            throw new Failure("Line item " + detailId + " was not found.");
        }
        JSONObject line = index == -1 ? new JSONObject() : new JSONObject(lines.getJSONObject(index).toString());
        for (String key : LINE_FIELDS) {
            if (in.has(key)) {
                line.put(key, in.getString(key));
            }
        }
        if (line.optString("Repair_Code").isEmpty()) {
            throw new Failure("Repair code is required.");
        }
        line.put("Hours", String.valueOf(number(line.optString("Hours"), "Hours")))
                .put("Material_Cost", String.valueOf(number(line.optString("Material_Cost"), "Material cost")))
                .put("Labor_Rate", String.valueOf(number(line.optString("Labor_Rate").isEmpty()
                        ? e.optString("Labor_rate") : line.getString("Labor_Rate"), "Labour rate")));
        if (index == -1) {
            detailId = String.valueOf(++sequence);
            line.put("Estimate_Detail_Id", detailId).put("_original", costs(e, line));
            if (line.optString("Item_Number").isEmpty()) {
                line.put("Item_Number", String.format(Locale.US, "%02d", lines.length() + 1));
            }
            lines.put(line);
        } else {
            lines.put(index, line);
        }
        e.put("_updated", now());
        return reply(true, index == -1 ? "Line item saved successfully." : "Line item updated successfully.", detailId);
    }

    private JSONObject deleteLine(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        String detailId = param(q, "estimatedetailid");
        for (JSONObject e : estimates.values()) {
            int index = lineIndex(e.getJSONArray("_lines"), detailId);
            if (index != -1) {
                editable(e.getString("EstimateID")).getJSONArray("_lines").remove(index);
                e.put("_updated", now());
                return reply(true, "Line item deleted successfully.", null);
            }
        }
        throw new Failure("Line item " + detailId + " was not found.");
    }

    private JSONObject editable(String estimateId) throws JSONException {
        JSONObject e = estimate(estimateId);
        if (e.getInt("_status") == CLOSED) {
            throw new Failure("Estimate " + estimateId + " is closed; its line items can no longer be changed.");
        }
        return e;
    }

    private static int lineIndex(JSONArray lines, String detailId) throws JSONException {
        for (int n = 0; n < lines.length(); n++) {
            if (lines.getJSONObject(n).getString("Estimate_Detail_Id").equals(detailId)) {
                return n;
            }
        }
        return -1;
    }

    /** Labour = hours x labour rate; total = labour + material + tax on what Tax_Rule names
     *  (L labour, M material, B both, else nothing) at the estimate's tax rate. */
    private static JSONObject costs(JSONObject e, JSONObject line) throws JSONException {
        double material = line.getDouble("Material_Cost"), labour = line.getDouble("Hours") * line.getDouble("Labor_Rate");
        String rule = line.optString("Tax_Rule");
        double taxed = rule.startsWith("L") ? labour : rule.startsWith("M") ? material : rule.startsWith("B") ? labour + material : 0;
        double total = labour + material + taxed * number(e.optString("Tax_Rate"), "Tax rate") / 100;
        return new JSONObject().put("Party", line.optString("Party")).put("Item_Number", line.optString("Item_Number"))
                .put("Hours", line.getString("Hours")).put("Labor_Cost", money(labour))
                .put("Material_Cost", money(material)).put("Total_Cost", money(total));
    }

    /** A line as LineDetails_data and EstimateDetailsCollectionData read it; the Original_* values
     *  are the ones the line had when it was added or last sent to EOS. */
    private JSONObject line(JSONObject e, JSONObject stored) throws JSONException {
        JSONObject now = costs(e, stored), original = stored.getJSONObject("_original");
        JSONObject line = visible(stored);
        for (String key : LINE_FIELDS) {
            line.put(key, line.optString(key));
        }
        List<JSONObject> lineImages = imagesOf(e.getString("EstimateID"), line.getString("Estimate_Detail_Id"));
        StringBuilder paths = new StringBuilder();
        for (JSONObject image : lineImages) {
            paths.append(paths.length() == 0 ? "" : ",").append(image(image).getString("ServerPathForZoomImage"));
        }
        line.put("Estimate_Id", e.getString("EstimateID")).put("Estimate_number", e.getString("Estimate_number"))
                .put("Estimate_currency", e.getString("Estimate_currency")).put("Is_Active", "true")
                .put("Labor_Cost", now.getString("Labor_Cost")).put("Material_Cost", stored.getDouble("Material_Cost"))
                .put("Total_Cost", now.getString("Total_Cost")).put("Quantity", line.getString("Repeats")).put("Repeat_Flag", "false")
                .put("DamDescription", describe("DamageCodes", line.getString("Damage_Code")))
                .put("RepairDescription", describe("RepairCodes", line.getString("Repair_Code")))
                .put("ComponentDescription", describe("ComponentCodes", line.getString("Component_code")))
                .put("LiabilityParty", seed.getJSONObject("LiabilityParties").optString(line.getString("LiabilityPartyId")))
                .put("DamageCause", seed.getJSONObject("DamageCauses").optString(line.getString("DamageCauseId")))
                .put("ImagePath_Id", lineImages.isEmpty() ? "0" : lineImages.get(0).getString("ImagePathID")).put("ImagePaths", paths.toString())
                .put("Original_Estimate_Id", e.getString("EstimateID"))
                .put("Original_Estimate_Detail_Id", line.getString("Estimate_Detail_Id"))
                .put("Original_Estimate_number", e.getString("Estimate_number"))
                .put("Original_Item_Number", original.getString("Item_Number")).put("Original_Party", original.getString("Party"))
                .put("Original_Hours", original.getString("Hours")).put("Original_Labor_Cost", original.getString("Labor_Cost"))
                .put("Original_Material_Cost", original.getString("Material_Cost")).put("OriginalAmount", original.getString("Total_Cost"));
        // Tariff customers (feature 3 active): a tariff job for the repair and component caps
        // labour + material at its USD cost in the estimate currency, plus its tolerance.
        JSONObject job = null;
        for (JSONObject feature : each(e.getJSONObject("_customer").getJSONArray("Features"))) {
            if (feature.getString("FeatureID").equals("3") && feature.getBoolean("Active")) {
                for (JSONObject tariff : each(seed.getJSONArray("Tariffs"))) {
                    job = tariff.getString("Customer_Code").equals(e.getString("CustomerCode"))
                            && tariff.getString("Repair_Code").equals(line.getString("Repair_Code"))
                            && tariff.getString("Component_code").equals(line.getString("Component_code")) ? tariff : job;
                }
            }
        }
        double rate = usdRate(e.getString("Estimate_currency")), cap = job == null ? 0 : job.getDouble("CostUSD") * rate;
        double tolerance = job == null ? 0 : job.getDouble("Tolerance");
        return line.put("Asso_Tariiff_Job_Id", job == null ? "-1" : job.getString("JobId"))
                .put("TotalTariffCost", money(cap)).put("Tolerance_Rate", String.valueOf(tolerance))
                .put("Applicable_ExchangeRateForTariff", String.valueOf(rate))
                .put("IsValidPerTariff", String.valueOf(job != null
                        && now.getDouble("Labor_Cost") + now.getDouble("Material_Cost") <= cap * (1 + tolerance / 100)));
    }

    // ---------------------------------------------------------------- images

    private JSONObject image(JSONObject stored) throws JSONException {
        String zoom = base + "images/" + stored.getString("ImagePathID") + "/" + stored.getString("ImageNameWithExtention");
        String thumbnail = base + "thumbs/" + stored.getString("ImagePathID") + "/" + stored.getString("ImageNameWithExtention");
        return visible(stored).put("ServerPathForZoomImage", zoom).put("ServerPathForThumbnailImage", thumbnail)
                .put("ImagePath", zoom).put("ThambnilPath", thumbnail).put("ImagePathsList", zoom)
                .put("IsDocument", "false").put("IsTPCReport", "false").put("LiabilityPartyId", "0").put("EstimateStatus", "");
    }

    private JSONObject addImage(JSONObject in, Path file, boolean container) throws JSONException {
        String id = String.valueOf(++sequence);
        JSONObject image = new JSONObject().put("ImagePathID", id).put("_file", file.toString()).put("_container", container)
                .put("AddedDate", format(now(), ISO, TimeZone.getDefault())).put("Source", "Mobile");
        for (String key : IMAGE_FIELDS) {
            image.put(key, in.optString(key));
        }
        images.put(id, image);
        return image;
    }

    /** An image sent as Base64 (uploadImageInJSON, saveContainerImage with ImageBase). */
    private Path decoded(JSONObject in) throws JSONException, IOException {
        byte[] bytes = Base64.getMimeDecoder().decode(in.getString("ImageBase"));
        if (bytes.length == 0) {
            throw new Failure("The image is empty.");
        }
        return Files.write(Files.createTempFile(store, "image", ".img"), bytes);
    }

    /** An image uploaded by FTP (ImageFunactionality) before it is registered. */
    private Path uploaded(String name) {
        for (String folder : new String[]{"", "AndroidImages"}) {
            File file = new File(new File(ftpHome, folder), name);
            if (file.isFile()) {
                return file.toPath();
            }
        }
        throw new Failure("Image " + name + " has not been uploaded.");
    }

    private JSONObject estimateImages(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        JSONArray data = new JSONArray();
        for (JSONObject image : imagesOf(estimate(param(q, "estimateid")).getString("EstimateID"), param(q, "estimateDetailid"))) {
            data.put(image(image));
        }
        return reply(true, "", data);
    }

    /** The images of an estimate's header (detail id "0") or of one of its lines. */
    private List<JSONObject> imagesOf(String estimateId, String detailId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject image : images.values()) {
            if (!image.optBoolean("_container") && image.optString("EstimateId").equals(estimateId)
                    && image.optString("EstimateDetailId").equals(detailId)) {
                found.add(image);
            }
        }
        return found;
    }

    private JSONObject saveImage(Map<String, String> q, JSONObject body) throws JSONException {
        JSONObject in = body.getJSONObject("objdata");
        estimate(in.getString("EstimateId"));
        String id = addImage(in, uploaded(in.getString("ImageNameWithExtention")), false).getString("ImagePathID");
        return reply(true, "Image saved successfully.", id);
    }

    private JSONObject uploadImage(Map<String, String> q, JSONObject body) throws JSONException, IOException {
        JSONObject in = body.getJSONObject("objdata");
        estimate(in.getString("EstimateId"));
        return reply(true, "Image uploaded successfully.", addImage(in, decoded(in), false).getString("ImagePathID"));
    }

    /** formatttedImageName is the last segment of the image's URL, i.e. its name. */
    private JSONObject deleteImage(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        JSONObject image = images.get(param(q, "imagepathid"));
        if (image == null || image.optBoolean("_container")
                || !image.getString("ImageNameWithExtention").equals(param(q, "formatttedImageName"))) {
            throw new Failure("The image was not found.");
        }
        images.remove(image.getString("ImagePathID"));
        return reply(true, "Image deleted successfully.", null);
    }

    /** The depot's container numbers: its seed list, its estimates' and its photos' containers. */
    private JSONObject depotContainers(Map<String, String> q, JSONObject body) throws JSONException {
        String depot = param(q, "depotcode");
        JSONArray known = seed.getJSONObject("Depots").optJSONArray(depot);
        if (known == null) {
            throw new Failure("Unknown depot " + depot + ".");
        }
        TreeSet<String> numbers = new TreeSet<>();
        for (int n = 0; n < known.length(); n++) {
            numbers.add(known.getString(n));
        }
        for (JSONObject e : estimates.values()) {
            if (e.getString("Depot").equals(depot)) {
                numbers.add(e.getString("ContainerNumber"));
            }
        }
        for (JSONObject image : images.values()) {
            if (image.optBoolean("_container") && image.getString("DepotCode").equals(depot)) {
                numbers.add(image.getString("ContainerNumber"));
            }
        }
        return reply(true, "", new JSONArray(numbers));
    }

    private JSONObject containerPhotos(Map<String, String> q, JSONObject body) throws JSONException {
        user(param(q, "userid"));
        String container = param(q, "containerNumber"), depot = param(q, "depotcode");
        JSONArray data = new JSONArray();
        for (JSONObject image : images.values()) {
            if (image.optBoolean("_container") && image.getString("ContainerNumber").equals(container)
                    && image.getString("DepotCode").equals(depot)) {
                data.put(image(image));
            }
        }
        return reply(true, "", data);
    }

    /** With ImageBase the photo comes in the request; without, it was uploaded by FTP first. */
    private JSONObject saveContainerImage(Map<String, String> q, JSONObject body) throws JSONException, IOException {
        JSONObject in = body.getJSONObject("objdata");
        if (in.getString("ContainerNumber").trim().isEmpty()) {
            throw new Failure("Container number is required.");
        }
        Path file = in.has("ImageBase") ? decoded(in) : uploaded(in.getString("ImageNameWithExtention"));
        return reply(true, "Image saved successfully.", addImage(in, file, true).getString("ImagePathID"));
    }

    private JSONObject containerImage(JSONObject item) throws JSONException {
        JSONObject image = images.get(item.getString("ImagePathID"));
        if (image == null || !image.optBoolean("_container")) {
            throw new Failure("Container image " + item.getString("ImagePathID") + " was not found.");
        }
        return image;
    }

    private JSONObject deleteContainerImages(Map<String, String> q, JSONObject body) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : each(body.getJSONArray("objdata"))) {
            found.add(containerImage(item));
        }
        found.forEach(image -> images.values().remove(image));
        return reply(true, "Images deleted successfully.", null);
    }

    /** Each container photo named becomes an image of the estimate (and line) named with it. */
    private JSONObject attachContainerImages(Map<String, String> q, JSONObject body) throws JSONException {
        List<JSONObject> items = each(body.getJSONArray("objdata"));
        for (JSONObject item : items) {
            containerImage(item);
            estimate(item.getString("EstimateId"));
        }
        for (JSONObject item : items) {
            addImage(item, Paths.get(containerImage(item).getString("_file")), false);
        }
        return reply(true, "Images attached to the estimate successfully.", null);
    }

    // ---------------------------------------------------------------- helpers

    private static String param(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new Failure("The request is incomplete: no " + name + ".");
        }
        return value;
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int n = 0; n < array.length(); n++) {
            list.add(array.getJSONObject(n));
        }
        return list;
    }

    /** A copy without the keys starting "_", which the service keeps for itself. */
    private static JSONObject visible(JSONObject stored) throws JSONException {
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("_")) {
                copy.put(key, stored.get(key));
            }
        }
        return copy;
    }

    private static void copy(JSONObject from, JSONObject to, String[] pairs) throws JSONException {
        for (int n = 0; n < pairs.length; n += 2) {
            if (from.has(pairs[n])) {
                to.put(pairs[n + 1], from.getString(pairs[n]));
            }
        }
    }

    private static double number(String text, String field) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Failure(field + " must be a number, not \"" + text + "\".");
        }
    }

    private double usdRate(String currency) throws JSONException {
        return seed.getJSONObject("UsdRates").optDouble(currency, 1.0);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000 * 1000;
    }

    /** "/Date(ms)/" as DrataNo sends dates; "", anything else and /Date(0)/ (a date it could not
     *  read) give null, which JSONObject.put takes as "remove". */
    private static Long millis(String text) {
        Matcher m = JSON_DATE.matcher(text);
        return m.matches() && Long.parseLong(m.group(1)) != 0 ? Long.valueOf(m.group(1)) : null;
    }

    private static String date(JSONObject e, String key, String pattern, TimeZone zone) throws JSONException {
        return e.has(key) ? format(e.getLong(key), pattern, zone) : "";
    }

    private static String format(long millis, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }
}
