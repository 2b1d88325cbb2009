/*
 * Stand-in for the app's backend (test scope): the routes of the app's RestService and the pages
 * and images the app loads by URL. Every handler reads or changes State; replies use the JSON keys
 * of the app's model classes.
 */
package com.solmetia.redquanta.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.solmetia.redquanta.backend.BackendServer.Raw;
import com.solmetia.redquanta.backend.BackendServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.solmetia.redquanta.backend.State.dbl;
import static com.solmetia.redquanta.backend.State.flag;
import static com.solmetia.redquanta.backend.State.intOrNull;
import static com.solmetia.redquanta.backend.State.num;
import static com.solmetia.redquanta.backend.State.o;
import static com.solmetia.redquanta.backend.State.obj;
import static com.solmetia.redquanta.backend.State.str;
import static com.solmetia.redquanta.backend.State.toInt;
import static com.solmetia.redquanta.backend.State.txt;

final class Api {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, String[] segs, boolean open, Handler h) {
    }

    private final State st;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    Api(State st) {
        this.st = st;
        register();
    }

    // ================================================================ routing

    private void on(String method, String path, boolean open, Handler h) {
        routes.add(new Route(method, path.split("/"), open, h));
    }

    Object dispatch(Req r) throws Exception {
        String[] segs = r.path.split("/");
        for (Route rt : routes) {
            if (!rt.method.equals(r.method) || rt.segs.length != segs.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = rt.segs[i];
                if (s.startsWith("{")) vars.put(s.substring(1, s.length() - 1), segs[i]);
                else ok = s.equals(segs[i]);
            }
            if (!ok) continue;
            r.params.putAll(vars);
            if (!rt.open) {
                r.user = identify(r);
                if (r.user == null) return fail("Unknown user; please sign in again.");
            }
            return rt.h.handle(r);
        }
        if (r.method.equals("GET") && r.path.startsWith("uploads/")) {
            State.Upload up = st.uploads.get(r.path);
            if (up != null) {
                return new Raw(200, up.contentType() == null ? "application/octet-stream" : up.contentType(), up.bytes());
            }
        }
        if (r.method.equals("GET") && r.path.startsWith("images/")) return new Raw(200, "image/png", picture(r.path));
        return new Raw(404, "application/json; charset=utf-8",
                State.o("status", 0, "message", "Not found: " + r.method + " /" + r.path).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject identify(Req r) {
        Integer uid = toInt(r.headers.getFirst("uid"));
        String token = r.headers.getFirst("acc_token");
        if (uid == null || token == null || token.isEmpty()) return null;
        JsonObject u = st.user(uid);
        return u != null && token.equals(str(u, "acc_token")) ? u : null;
    }

    private void register() {
        // sign-in and account (no identity needed)
        on("POST", "api/signin", true, this::signIn);
        on("POST", "api/forgot-password", true, this::forgotPassword);
        on("POST", "api/otp/send", true, this::sendOtp);
        on("GET", "api/locate", true, this::locate);
        // pages the app loads by URL
        on("GET", "home/aboutusapp", true, r -> page(txt(st.root.getAsJsonObject("pages"), "aboutusapp")));
        on("GET", "home/privacypolicyapp", true, r -> page(txt(st.root.getAsJsonObject("pages"), "privacypolicyapp")));
        on("GET", "home/guidelines/{id}", true, r -> shopPage(r, "guideline"));
        on("GET", "home/terms/{id}", true, r -> shopPage(r, "terms_conditions"));
        // profile
        on("GET", "api/profile/general", false, this::dpGeneral);
        on("GET", "api/profile/about-me", false, r -> ok(aboutMe(prof(r.user), r.base)));
        on("GET", "api/profile/location", false, this::dpLocation);
        on("GET", "api/states", false, r -> ok(o("state", o("choices", named(st.where("states",
                s -> r.t("country_id").equals(str(s, "country_id")))), "answer", 0))));
        on("GET", "api/cities", false, r -> ok(o("city", o("choices", named(st.where("cities",
                c -> r.t("state_id").equals(str(c, "state_id")))), "answer", 0))));
        on("GET", "api/profile/bank", false, this::dpBank);
        on("GET", "api/profile/employment", false, r -> ok(employment(prof(r.user)), "section_Id", 5));
        on("GET", "api/profile/education", false, r -> ok(education(prof(r.user)), "section_Id", 6));
        on("GET", "api/profile/lifestyle", false, this::dpLifestyle);
        on("POST", "api/profile/save/{section}", false, this::saveProfile);
        on("POST", "api/profile/upload/{section}", false, this::uploadProfile);
        on("POST", "api/profile/otp", false, this::otpValidation);
        on("GET", "api/international-profile", false, this::international);
        on("POST", "api/international-profile/save", false, this::saveInternational);
        // dynamic profile
        on("GET", "api/dynamic-profile", false, this::dynamicCheck);
        on("POST", "api/dynamic-profile/later", false, this::fillLater);
        on("POST", "api/dynamic-profile/save/{priority}", false, this::dynamicSave);
        on("POST", "api/dynamic-profile/upload/{priority}", false, this::dynamicSave);
        // assignments
        on("POST", "api/brands", false, this::brandList);
        on("POST", "api/brands/search", false, this::searchBrands);
        on("GET", "api/areas", false, this::areas);
        on("POST", "api/assignments/more", false, this::moreAssignments);
        on("POST", "api/assignments/map", false, this::mapAssignments);
        on("GET", "api/assignments/detail", false, this::assignmentDetails);
        on("POST", "api/assignments/apply", false, this::apply);
        // missions
        on("POST", "api/missions", false, this::myMissions);
        on("POST", "api/missions/cancel", false, this::cancelMission);
        on("POST", "api/missions/complete-step", false, this::completeStep);
        on("POST", "api/missions/check", false, this::checkInOut);
        on("POST", "api/missions/submit", false, this::submit);
        on("GET", "api/notes", false, r -> notes(r, false));
        on("POST", "api/notes/save", false, r -> notes(r, true));
        // questionnaire
        on("GET", "api/sections", false, this::sections);
        on("GET", "api/questions", false, this::questions);
        on("POST", "api/answers", false, this::saveAnswer);
        on("POST", "api/answers/upload", false, this::saveAnswer);
        // training
        on("GET", "api/training/shop", false, this::shopTraining);
        on("GET", "api/training/general", false, this::generalTraining);
        on("POST", "api/training/shop/result", false, this::shopTrainingResult);
        // other
        on("POST", "api/feedback", false, this::feedback);
        on("GET", "api/history", false, this::history);
        on("GET", "api/invite-friends", false, this::inviteFriends);
        on("GET", "api/notifications", false, this::notifications);
        on("GET", "api/referral", false, this::referral);
        on("GET", "api/payments", false, this::payments);
    }

    // ================================================================ reply helpers

    private static JsonObject ok(JsonObject body, Object... more) {
        JsonObject out = o("status", 1, "message", "");
        body.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        JsonObject m = o(more);
        m.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return out;
    }

    private static JsonObject okMsg(String message, Object... more) {
        JsonObject out = o(more);
        out.addProperty("status", 1);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject fail(String message, Object... more) {
        JsonObject out = o(more);
        out.addProperty("status", 0);
        out.addProperty("message", message);
        return out;
    }

    /** An absolute URL under this server for a stored or seeded path; "" when there is none. */
    private static String url(Req r, String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return r.base + path;
    }

    private static Raw page(String html) {
        String doc = html.contains("<html") ? html : "<html><body>" + html + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    private Object shopPage(Req r, String field) {
        JsonObject shop = st.byId("shops", r.p("id"));
        if (shop == null) return new Raw(404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        return page(txt(shop, field));
    }

    /** A small generated PNG for a seeded image path (same path, same colour). */
    private byte[] picture(String path) throws IOException {
        byte[] cached = pictures.get(path);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        pictures.put(path, bos.toByteArray());
        return bos.toByteArray();
    }

    private static JsonArray named(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(o("id", num(row, "id", 0), "name", txt(row, "name"), "value", txt(row, "name")));
        return a;
    }

    private int unread(JsonObject u) {
        int uid = num(u, "uid", 0);
        return st.where("notifications", n -> num(n, "uid", -1) == uid && !flag(n, "is_read")).size();
    }

    private void notify(JsonObject u, int type, String shortText, String longText) {
        st.list("notifications").add(o("uid", num(u, "uid", 0), "short_text", shortText, "long_text", longText,
                "type", type, "date", State.fmt(LocalDateTime.now()), "is_read", false));
    }

    // ================================================================ sign-in and account

    private Object signIn(Req r) {
        if ("2".equals(r.t("transactionType"))) return signUp(r);
        if (!"1".equals(r.t("transactionType"))) return fail("Unsupported request.");
        String type = r.t("login_type");
        JsonObject u;
        switch (type) {
            case "email" -> {
                u = st.first("users", x -> txt(x, "email").equalsIgnoreCase(r.t("email")));
                if (u == null || !txt(u, "password").equals(r.p("password") == null ? "" : r.p("password"))) {
                    return fail("Invalid email or password.");
                }
            }
            case "facebook" -> u = social(r, "fid", "facebook_token");
            case "google" -> u = social(r, "gid", null);
            case "linkedin" -> u = social(r, "lid", "linkedin_token");
            case "mobile" -> {
                u = st.first("users", x -> txt(x, "mobile").equals(r.t("mobile")));
                String want = st.loginOtp.get(r.t("mobile"));
                if (u == null || want == null || !want.equals(r.t("otp"))) return fail("Invalid OTP.");
                st.loginOtp.remove(r.t("mobile"));
            }
            default -> {
                return fail("Unknown login type.");
            }
        }
        if (u == null) return fail("No account is linked to this " + type + " profile. Please sign up.");
        if (str(u, "acc_token") == null) u.addProperty("acc_token", st.newToken());
        return okMsg("Login successful.", "uid", num(u, "uid", 0), "acc_token", str(u, "acc_token"),
                "user_type", txt(u, "user_type"));
    }

    /** transactionType 2: registers a social profile that no account has yet, then signs it in. */
    private Object signUp(Req r) {
        String idKey = switch (r.t("login_type")) {
            case "facebook" -> "fid";
            case "google" -> "gid";
            case "linkedin" -> "lid";
            default -> null;
        };
        if (idKey == null || r.t(idKey).isEmpty()) return fail("Unsupported request.");
        if (st.first("users", x -> r.t(idKey).equals(str(x, idKey))) != null) return fail("This profile is already registered.");
        String email = r.t("email"), name = r.t("name").trim();
        if (name.isEmpty()) name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        int space = name.indexOf(' ');
        JsonObject u = o("uid", st.newId(), "email", email, "password", "", "mobile", "", idKey, r.t(idKey),
                "user_type", "shopper", "rating", "0", "general_training_passed", false, "general_training_attempts", 0,
                "acc_token", st.newToken(),
                "profile", o("firstName", space < 0 ? name : name.substring(0, space), "lastName", space < 0 ? "" : name.substring(space + 1)));
        st.list("users").add(u);
        return okMsg("Welcome! Your account has been created.", "uid", num(u, "uid", 0), "acc_token", str(u, "acc_token"),
                "user_type", txt(u, "user_type"));
    }

    private JsonObject social(Req r, String idKey, String tokenKey) {
        String id = r.t(idKey);
        if (id.isEmpty() || (tokenKey != null && r.t(tokenKey).isEmpty())) return null;
        return st.first("users", x -> id.equals(str(x, idKey)));
    }

    private Object forgotPassword(Req r) {
        JsonObject u = st.first("users", x -> txt(x, "email").equalsIgnoreCase(r.t("email")));
        if (r.t("email").isEmpty()) return fail("Please enter your email.");
        if (u == null) return fail("No account found with this email.");
        u.addProperty("password_reset_requested", State.fmt(LocalDateTime.now()));
        return okMsg("A link to reset your password has been sent to " + txt(u, "email") + ".");
    }

    private Object sendOtp(Req r) {
        String mobile = r.t("mobile");
        JsonObject u = st.first("users", x -> txt(x, "mobile").equals(mobile));
        if (u == null) return fail("This mobile number is not registered.");
        String otp = st.otp();
        st.loginOtp.put(mobile, otp);
        st.sendSms(mobile, "OTP " + otp + " is your login code.");
        return okMsg("An OTP has been sent to " + mobile + ".");
    }

    private Object locate(Req r) {
        Double lat = r.d("lat"), lng = r.d("lng");
        if (lat == null || lng == null) {
            return new Raw(400, "application/json; charset=utf-8",
                    fail("lat and lng are required.").toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : st.list("areas")) {
            JsonObject a = e.getAsJsonObject();
            double k = State.km(lat, lng, dbl(a, "lat", 0), dbl(a, "lng", 0));
            if (k < bestKm) {
                bestKm = k;
                best = a;
            }
        }
        JsonObject city = st.byId("cities", str(best, "city_id"));
        JsonObject state = st.byId("states", str(city, "state_id"));
        JsonObject country = st.byId("countries", str(state, "country_id"));
        return o("latitude", lat, "longitude", lng, "city_id", num(city, "id", 0), "area_name", txt(best, "name"),
                "city_name", txt(city, "name"), "state_name", txt(state, "name"), "countryName", txt(country, "name"),
                "country_id", num(country, "id", 0), "area_pin_code", txt(best, "pin"));
    }

    // ================================================================ profile

    private static JsonObject prof(JsonObject u) {
        return obj(u, "profile");
    }

    /** A profile value, null when empty or a placeholder id 0. */
    private static String pv(JsonObject p, String k) {
        String s = str(p, k);
        return s == null || s.isBlank() || s.equals("0") ? null : s;
    }

    private static boolean filled(JsonObject p, String... keys) {
        for (String k : keys) if (pv(p, k) == null) return false;
        return true;
    }

    private JsonObject country(JsonObject u) {
        return st.byId("countries", str(prof(u), "countryId"));
    }

    private boolean india(JsonObject u) {
        return "india".equalsIgnoreCase(txt(country(u), "name"));
    }

    private JsonObject sc(String list, String answer) {
        return o("choices", st.choices(list), "answer", answer);
    }

    private Object dpGeneral(Req r) {
        JsonObject u = r.user, p = prof(u);
        int uid = num(u, "uid", 0);
        int paid = 0, unpaid = 0;
        for (JsonObject pay : st.where("payments", x -> num(x, "uid", -1) == uid)) {
            if ("paid".equalsIgnoreCase(txt(pay, "status"))) paid += num(pay, "amount", 0);
            else unpaid += num(pay, "amount", 0);
        }
        int done = st.where("assignments", a -> num(a, "uid", -1) == uid
                && Set.of("submitted", "approved").contains(txt(a, "status"))).size();
        String picStatus = pv(p, "picStatus");
        String picMsg = "pending".equalsIgnoreCase(picStatus) ? "Your picture is under review."
                : "declined".equalsIgnoreCase(picStatus) ? "Your picture was declined; please upload another." : "";
        boolean[] sections = {
                filled(p, "firstName", "lastName", "dob", "zip"),
                filled(p, "maritalStatus", "selectedLanguage", "documentNumber"),
                filled(p, "cityId", "homeTown"),
                filled(p, "accountNumber", "bankName"),
                filled(p, "employmentStatus"),
                filled(p, "highestDegreeHeld"),
                filled(p, "isCar", "frequencyOfDomesticTravel")};
        int n = 0;
        for (boolean b : sections) if (b) n++;
        String dob = pv(p, "dob");
        return ok(o("section_Id", 1, "pic_url", url(r, pv(p, "picUrl")),
                "firstName", txt(p, "firstName"), "lastName", txt(p, "lastName"), "email", txt(u, "email"),
                "gender", num(p, "gender", 1), "rating", txt(u, "rating"), "totalAssignmentCompleted", String.valueOf(done),
                "totalEarnMoney", o("totalPaidAmount", paid, "totalUnpaidAmount", unpaid),
                "totalProjectExperience", done, "dob", dob == null ? null : st.when(new JsonPrimitive(dob)),
                "mobilePhoneNumber", txt(u, "mobile"), "profileMeterPercentage", n * 100 / sections.length,
                "profilePictureStatus", o("image_review_status", picStatus, "image_review_message", picMsg),
                "zip", txt(p, "zip")));
    }

    private JsonObject aboutMe(JsonObject p, String base) {
        JsonObject out = o("section_Id", 2, "marital_status", marital(p), "language", language(p));
        String docStatus = pv(p, "documentStatus");
        out.add("id_proof_array", o("choices", st.choices("id_proofs"),
                "answer", pv(p, "documentRequestType") == null ? "0" : pv(p, "documentRequestType"),
                "documentStatus", docStatus, "documentNumber", txt(p, "documentNumber"),
                "documentUrl", pv(p, "documentUrl") == null ? "" : base + pv(p, "documentUrl"),
                "message", reviewMessage("document", docStatus)));
        String panStatus = pv(p, "panStatus");
        out.add("pan_details", o("panNo", txt(p, "panNumber"),
                "panImageUrl", pv(p, "panImageUrl") == null ? "" : base + pv(p, "panImageUrl"),
                "panAdminStatus", panStatus, "message", reviewMessage("PAN card", panStatus)));
        return out;
    }

    private static String reviewMessage(String what, String status) {
        if (status == null) return "";
        return switch (status.toLowerCase(Locale.ROOT)) {
            case "pending" -> "Your " + what + " is under review.";
            case "approved" -> "Your " + what + " is verified.";
            default -> "Your " + what + " was declined; please upload it again.";
        };
    }

    private JsonObject marital(JsonObject p) {
        JsonArray ch = st.choices("marital");
        for (JsonElement e : ch) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "id", 0) == 1) {
                c.add("sub_section", o("choices", st.choices("children"), "answer", txt(p, "children")));
            }
        }
        return o("answer", intOrNull(p, "maritalStatus"), "choices", ch);
    }

    private JsonObject language(JsonObject p) {
        return o("choices", st.choices("languages"), "answer", txt(p, "selectedLanguage"));
    }

    private Object dpLocation(Req r) {
        JsonObject p = prof(r.user);
        String countryId = str(p, "countryId"), stateId = str(p, "stateId"), cityId = str(p, "cityId");
        JsonObject out = o(
                "country", o("choices", named(st.where("countries", c -> true)), "answer", toInt(countryId)),
                "state", o("choices", named(st.where("states", s -> String.valueOf(countryId).equals(str(s, "country_id")))), "answer", toInt(stateId)),
                "city", o("choices", named(st.where("cities", c -> String.valueOf(stateId).equals(str(c, "state_id")))),
                        "answer", toInt(cityId) == null ? 0 : toInt(cityId)));
        List<JsonObject> areas = st.where("areas", a -> String.valueOf(cityId).equals(str(a, "city_id")));
        if (!areas.isEmpty()) out.add("area", o("choices", named(areas), "answer", num(p, "area", 0)));
        for (String k : List.of("zip", "homeTown", "secondaryPhoneNumber", "nearByZip1", "nearByZip2", "nearByZip3", "nearByZip4")) {
            out.addProperty(k, txt(p, k));
        }
        return ok(out, "section_Id", 3);
    }

    private Object dpBank(Req r) {
        JsonObject p = prof(r.user);
        return ok(o("section_Id", 4, "isEditable", pv(p, "accountNumber") == null,
                "accountHolderName", txt(p, "accountHolderName"), "accountNumber", txt(p, "accountNumber"),
                "bankName", txt(p, "bankName"), "branchName", txt(p, "branchName"), "address1", txt(p, "bankAddress"),
                "neftCode", txt(p, "neftCode"), "bankNameChoice", st.choices("banks")));
    }

    private JsonObject education(JsonObject p) {
        return o("instituteName", txt(p, "instituteName"), "areaOfStudy", txt(p, "areaOfStudy"),
                "passingYear", txt(p, "passingYear"), "highestDegreeHeld", sc("degrees", pv(p, "highestDegreeHeld")));
    }

    private JsonObject employment(JsonObject p) {
        boolean employed = "1".equals(pv(p, "employmentStatus"));
        String un = employed ? null : pv(p, "unEmploymentStatus");
        JsonObject emp = o("id", 1,
                "company", employed ? txt(p, "companyName") : "", "designation", employed ? txt(p, "designation") : "",
                "annualIncome", sc("incomes", employed ? pv(p, "income") : null),
                "familyIncome", sc("family_incomes", pv(p, "familyIncome")),
                "workStartDate", employed ? txt(p, "workStartDate") : "",
                "totalWorkExperience", employed ? txt(p, "workExperience") : "");
        JsonArray subs = new JsonArray();
        for (JsonElement e : st.choices("unemployed_types")) {
            JsonObject t = e.getAsJsonObject();
            int id = num(t, "id", 0);
            boolean mine = String.valueOf(id).equals(un);
            JsonObject last = o("lastCompany", mine ? txt(p, "companyName") : "",
                    "lastDesignation", mine ? txt(p, "designation") : "",
                    "yearOfLiving", mine ? txt(p, "yearOfLeaving") : "",
                    "lastIncome", sc("incomes", mine ? pv(p, "income") : null),
                    "lastAnnualIncomeAnswer", mine ? txt(p, "income") : "",
                    "workStartDate", mine ? txt(p, "workStartDate") : "",
                    "workEndDate", mine ? txt(p, "yearOfLeaving") : "",
                    "totalWorkExperience", mine ? txt(p, "workExperience") : "");
            JsonObject s = o("id", id, "name", txt(t, "name"));
            switch (id) {
                case 1 -> s.add("inBetweenJobsData", last);
                case 2 -> {
                    JsonArray hm = st.choices("homemaker_status");
                    if (hm.size() > 0) hm.get(0).getAsJsonObject().add("homeMakerDetails", last);
                    s.addProperty("homeMakerQuestion", txt(st.choicesRoot(), "homemaker_question"));
                    s.add("homeMakerStatus", o("answer", mine ? intOrNull(p, "homeMakerStatus") : null, "choices", hm));
                }
                case 3 -> s.add("retiredData", last);
                default -> s.add("studentData", o("instituteName", txt(p, "instituteName"),
                        "areaOfStudy", txt(p, "areaOfStudy"), "yearOfPassing", txt(p, "passingYear")));
            }
            subs.add(s);
        }
        return o("employmentStatusAnswer", intOrNull(p, "employmentStatus"),
                "employmentStatus", o("employed", emp, "unemployed", o("subSection", subs, "subSectionAnswer", toInt(un))));
    }

    /** One accessory question (yes/no) whose "yes" choice carries the brand/type list. */
    private JsonObject accessory(JsonObject p, String isKey, String field, String brandKey, String list, String base, boolean rc) {
        JsonArray ch = st.choices("yes_no");
        JsonObject yes = ch.get(0).getAsJsonObject();
        yes.add(field, sc(list, pv(p, brandKey)));
        if (rc) {
            String status = pv(p, "rcStatus");
            yes.addProperty("carRcPicUrl", pv(p, "rcUrl") == null ? "" : base + pv(p, "rcUrl"));
            yes.addProperty("rc_upload_status", status == null ? "" : reviewMessage("RC", status));
            yes.add("rc_admin_status", State.j(status));
        }
        return o("choices", ch, "answer", num(p, isKey, 0));
    }

    private JsonObject accessories(JsonObject p, String base, boolean snake) {
        return o(snake ? "four_wheeler" : "fourWheeler", accessory(p, "isCar", "carType", "carType", "car_types", base, true),
                snake ? "two_wheeler" : "twoWheeler", accessory(p, "isBike", "bikeBrand", "bikeBrand", "bike_brands", base, false),
                "laptop", accessory(p, "isLaptop", "laptopBrand", "laptopBrand", "laptop_brands", base, false),
                "smartPhone", accessory(p, "isPhone", "phoneBrand", "phoneBrand", "phone_brands", base, false));
    }

    /** Travel details; dates in the REST format, or date-only (which a plain Gson parses) for prompts. */
    private JsonObject travel(JsonObject p, boolean dateOnly) {
        return o("internationalTravelDetails", o(
                        "lastInternationalTravelDate", travelDate(pv(p, "lastInternationalTravelDate"), dateOnly),
                        "lastInternationalTravelPlace", txt(p, "lastInternationalTravelPlace"),
                        "answer", num(p, "frequencyOfInternationalTravel", 0), "choices", st.choices("travel_frequency")),
                "domesticTravelDetails", o(
                        "lastDomesticTravelDate", travelDate(pv(p, "lastDomesticTravelDate"), dateOnly),
                        "lastDomesticTravelPlace", txt(p, "lastDomesticTravelPlace"),
                        "answer", num(p, "frequencyOfDomesticTravel", 0), "choices", st.choices("travel_frequency")));
    }

    private static String travelDate(String ymd, boolean dateOnly) {
        if (ymd == null) return null;
        return dateOnly ? ymd : ymd + " 00:00:00";
    }

    private JsonObject others(JsonObject p) {
        return o("heading", txt(st.choicesRoot(), "lifestyle_heading"),
                "question1", o("answer", txt(p, "shopperIdea")), "question2", o("answer", txt(p, "shopperBrand")),
                "question3", o("answer", txt(p, "shopperExperience")), "question4", o("answer", txt(p, "ShopperHobbies")));
    }

    private Object dpLifestyle(Req r) {
        JsonObject p = prof(r.user);
        return ok(o("section_id", 7, "userAccessoriess", accessories(p, r.base, false),
                "travelDetails", travel(p, false), "others", others(p)));
    }

    /** "dd-MM-yyyy" (as the app sends) or "yyyy-MM-dd" → "yyyy-MM-dd"; "" stays "". */
    private static String normaliseDate(String s) {
        if (s == null || s.isBlank()) return "";
        s = s.trim();
        try {
            if (s.matches("\\d{1,2}-\\d{1,2}-\\d{4}")) {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern("d-M-yyyy")).format(State.DATE);
            }
            return LocalDate.parse(s.substring(0, 10), State.DATE).format(State.DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Copies the request's values into the profile (dates normalised); false on a bad date. */
    private static boolean copy(Req r, JsonObject p, Set<String> skip) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey(), v = e.getValue() == null ? "" : e.getValue().trim();
            if (skip.contains(k)) continue;
            if (k.endsWith("TravelDate")) {
                v = normaliseDate(v);
                if (v == null) return false;
            }
            if (k.equals("totalWorkExperience")) k = "workExperience";
            p.addProperty(k, v);
        }
        return true;
    }

    private Object saveProfile(Req r) {
        JsonObject u = r.user, p = prof(u);
        String section = r.t("section");
        Set<String> skip = Set.of("section");
        switch (section) {
            case "1" -> {
                String email = r.t("email");
                if (r.p("email") != null && !email.equalsIgnoreCase(txt(u, "email"))) {
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email.");
                    if (st.first("users", x -> x != u && txt(x, "email").equalsIgnoreCase(email)) != null) {
                        return fail("This email is already registered.");
                    }
                    u.addProperty("email", email);
                }
                for (String k : List.of("firstName", "lastName", "zip")) if (r.p(k) != null) p.addProperty(k, r.t(k));
                String mobile = r.t("mobilePhoneNumber");
                if (r.p("mobilePhoneNumber") != null && !mobile.equals(txt(u, "mobile"))) {
                    if (!mobile.matches("\\d{10}")) return fail("Please enter a valid 10-digit mobile number.");
                    if (st.first("users", x -> x != u && txt(x, "mobile").equals(mobile)) != null) {
                        return fail("This mobile number is already registered.");
                    }
                    String otp = st.otp();
                    u.add("pending_mobile", o("mobile", mobile, "otp", otp));
                    st.sendSms(mobile, "OTP " + otp + " is your code to verify your mobile number.");
                    return okMsg("Please verify your new mobile number.", "isOtpModal", 1,
                            "mobilePhoneNumber", mobile);
                }
                return okMsg("Personal details updated successfully.", "isOtpModal", 0, "mobilePhoneNumber", txt(u, "mobile"));
            }
            case "2" -> {
                String langs = r.t("selectedLanguage");
                if (!langs.isEmpty() && langs.split(",").length > 4) return fail("You can add at most 4 languages.");
                copy(r, p, skip);
            }
            case "3" -> {
                JsonObject city = st.byId("cities", r.t("cityId"));
                JsonObject state = st.byId("states", r.t("stateId"));
                if (city == null || state == null || !r.t("stateId").equals(str(city, "state_id"))
                        || !r.t("countryId").equals(str(state, "country_id"))) {
                    return fail("Please select a valid country, state and city.");
                }
                JsonObject area = st.byId("areas", r.t("area"));
                copy(r, p, Set.of("section", "area"));
                p.addProperty("area", area != null && r.t("cityId").equals(str(area, "city_id")) ? r.t("area") : "");
            }
            case "4" -> {
                if (r.t("accountHolderName").isEmpty() || r.t("accountNumber").isEmpty() || r.t("neftCode").isEmpty()) {
                    return fail("Please fill the account holder name, account number and NEFT code.");
                }
                if (!hasChoice("banks", r.t("bankName"))) {
                    return fail("Please select your bank.");
                }
                copy(r, p, skip);
            }
            case "5", "6" -> copy(r, p, skip);
            case "7" -> {
                if (!copy(r, p, skip)) return fail("Please enter travel dates as dd-MM-yyyy.");
            }
            default -> {
                return fail("Unknown profile section.");
            }
        }
        return okMsg("Profile updated successfully.", "isOtpModal", 0);
    }

    private boolean hasChoice(String list, String id) {
        for (JsonElement e : st.choices(list)) if (id.equals(str(e.getAsJsonObject(), "id"))) return true;
        return false;
    }

    private Object uploadProfile(Req r) {
        JsonObject p = prof(r.user);
        switch (r.t("section")) {
            case "1" -> {
                State.Upload f = r.files.get("profileImageData");
                if (f == null) return fail("Please choose a picture.");
                p.addProperty("picUrl", st.store(f));
                p.addProperty("picStatus", "pending");
            }
            case "2" -> {
                State.Upload pan = r.files.get("panImage"), doc = r.files.get("file");
                if (pan != null) {
                    if (!r.t("panNumber").matches("[A-Za-z]{5}\\d{4}[A-Za-z]")) return fail("Please enter a valid PAN number.");
                    p.addProperty("panNumber", r.t("panNumber").toUpperCase(Locale.ROOT));
                    p.addProperty("panImageUrl", st.store(pan));
                    p.addProperty("panStatus", "Pending");
                } else if (doc != null) {
                    if (pv(p, "documentStatus") != null && !"decline".equalsIgnoreCase(pv(p, "documentStatus"))) {
                        return fail("Your document has already been submitted.");
                    }
                    if (toInt(r.t("documentRequestType")) == null || toInt(r.t("documentRequestType")) <= 0
                            || r.t("documentNumber").isEmpty()) {
                        return fail("Please select the document type and enter its number.");
                    }
                    p.addProperty("documentRequestType", r.t("documentRequestType"));
                    p.addProperty("documentNumber", r.t("documentNumber"));
                    p.addProperty("documentUrl", st.store(doc));
                    p.addProperty("documentStatus", "Pending");
                } else {
                    return fail("Please choose a picture.");
                }
            }
            case "7" -> {
                State.Upload f = r.files.get("file");
                if (f == null) return fail("Please choose a picture.");
                p.addProperty("rcUrl", st.store(f));
                p.addProperty("rcStatus", "Pending");
            }
            default -> {
                return fail("Unknown profile section.");
            }
        }
        return okMsg("Uploaded successfully.", "isOtpModal", 0);
    }

    private Object otpValidation(Req r) {
        JsonObject u = r.user;
        JsonObject pending = u.has("pending_mobile") ? u.getAsJsonObject("pending_mobile") : null;
        if (pending == null || !txt(pending, "otp").equals(r.t("otp"))) return fail("Invalid OTP.");
        u.addProperty("mobile", txt(pending, "mobile"));
        u.remove("pending_mobile");
        return okMsg("Mobile number verified.");
    }

    private Object international(Req r) {
        JsonObject u = r.user;
        JsonObject answers = obj(u, "international_answers");
        JsonObject data = st.root.getAsJsonObject("international_profile").deepCopy();
        for (JsonElement t : data.getAsJsonArray("tabs")) {
            for (JsonElement h : t.getAsJsonObject().getAsJsonArray("headings")) {
                for (JsonElement q : h.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject qo = q.getAsJsonObject();
                    JsonElement a = answers.get(txt(qo, "name"));
                    qo.add("answer", a == null ? new JsonPrimitive("") : a);
                    if (!qo.has("choices")) qo.add("choices", new JsonArray());
                }
            }
        }
        return ok(o("postCode", txt(prof(u), "zip"), "email", txt(u, "email"), "data", data));
    }

    private Object saveInternational(Req r) {
        JsonObject u = r.user;
        JsonArray qs;
        try {
            qs = JsonParser.parseString(r.t("questions")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("Invalid answers.");
        }
        Set<String> known = new HashSet<>();
        for (JsonElement t : st.root.getAsJsonObject("international_profile").getAsJsonArray("tabs")) {
            for (JsonElement h : t.getAsJsonObject().getAsJsonArray("headings")) {
                for (JsonElement q : h.getAsJsonObject().getAsJsonArray("questions")) known.add(txt(q.getAsJsonObject(), "name"));
            }
        }
        JsonObject answers = obj(u, "international_answers");
        for (JsonElement e : qs) {
            JsonObject q = e.getAsJsonObject();
            if (known.contains(txt(q, "name")) && q.has("answer")) answers.add(txt(q, "name"), q.get("answer"));
        }
        if (!r.t("postCode").isEmpty()) prof(u).addProperty("zip", r.t("postCode"));
        return okMsg("Profile updated successfully.");
    }

    // ================================================================ dynamic profile

    private static final String[][] PRIORITY_KEYS = {
            {"documentRequestType", "documentNumber", "incomeType"},
            {"highestDegreeHeld", "employmentStatus"},
            {"isCar", "isBike", "isLaptop", "isPhone"},
            {"maritalStatus", "selectedLanguage", "homeTown"},
            {"frequencyOfDomesticTravel", "frequencyOfInternationalTravel", "shopperIdea"}};

    /** The first unfilled profile priority (1..5) of an India user, or 0. */
    private int unfilledPriority(JsonObject u) {
        if (!india(u)) return 0;
        JsonObject p = prof(u);
        for (int i = 0; i < PRIORITY_KEYS.length; i++) if (!filled(p, PRIORITY_KEYS[i])) return i + 1;
        return 0;
    }

    /** The PriorityN JSON that the DpPriorityN screen parses. */
    private JsonObject priorityData(int n, JsonObject u, String base) {
        JsonObject p = prof(u);
        return switch (n) {
            case 1 -> o("status", 1, "id_proof_array", o("choices", st.choices("id_proofs")),
                    "income_types", o("choices", st.choices("income_types")));
            case 2 -> {
                JsonObject out = o("status", 1);
                education(p).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                employment(p).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                yield out;
            }
            case 3 -> o("status", 1, "userAccessories", accessories(p, base, true));
            case 4 -> o("status", 1, "marital_status", marital(p), "language", language(p), "homeTown", txt(p, "homeTown"));
            default -> o("status", 1, "others", others(p), "travelDetails", travel(p, true));
        };
    }

    private Object dynamicCheck(Req r) {
        JsonObject u = r.user;
        int n = unfilledPriority(u);
        if (n == 0) return okMsg("Your profile is complete.");
        if (flag(u, "fill_later_pass")) {
            u.addProperty("fill_later_pass", false);
            return okMsg("Please complete your profile after this mission.");
        }
        int later = num(u, "fill_later_count", 0);
        return o("status", 2, "message", "Please complete your profile to continue.", "priorityType", n,
                "dynamicProfileData", priorityData(n, u, r.base),
                "fillLaterStatus", later >= st.setting("fill_later_max", 1) ? 1 : 0);
    }

    private Object fillLater(Req r) {
        JsonObject u = r.user;
        if (!"6".equals(r.t("modalName"))) return fail("Unknown request.");
        if (unfilledPriority(u) == 0) return okMsg("Your profile is complete.");
        int later = num(u, "fill_later_count", 0);
        if (later >= st.setting("fill_later_max", 1)) return fail("Please complete your profile now.");
        u.addProperty("fill_later_count", later + 1);
        u.addProperty("fill_later_pass", true);
        return okMsg("Sure, we will remind you next time.");
    }

    private Object dynamicSave(Req r) {
        JsonObject u = r.user, p = prof(u);
        String n = r.t("priority");
        if (!r.t("modelName").isEmpty() && !r.t("modelName").equals(n)) return fail("Unknown request.");
        String missing = "Please fill all the details.";
        Set<String> skip = Set.of("priority", "modelName");
        switch (n) {
            case "1" -> {
                State.Upload f = r.files.get("file");
                Integer type = toInt(r.t("documentRequestType")), income = toInt(r.t("income"));
                if (f == null || type == null || type <= 0 || income == null || income <= 0 || r.t("documentNumber").isEmpty()) {
                    return fail(missing);
                }
                p.addProperty("incomeType", r.t("income"));
                p.addProperty("documentRequestType", r.t("documentRequestType"));
                p.addProperty("documentNumber", r.t("documentNumber"));
                p.addProperty("documentUrl", st.store(f));
                p.addProperty("documentStatus", "Pending");
            }
            case "2" -> {
                for (String k : List.of("highestDegreeHeld", "instituteName", "passingYear", "areaOfStudy", "employmentStatus")) {
                    if (r.t(k).isEmpty()) return fail(missing);
                }
                copy(r, p, skip);
            }
            case "3" -> {
                for (String k : List.of("isCar", "isBike", "isLaptop", "isPhone")) if (r.t(k).isEmpty()) return fail(missing);
                copy(r, p, skip);
            }
            case "4" -> {
                Integer marital = toInt(r.t("maritalStatus"));
                Integer children = toInt(r.t("children"));
                if (r.t("homeTown").isEmpty() || r.t("selectedLanguage").isEmpty() || marital == null
                        || (marital == 1 && (children == null || children <= 0))) {
                    return fail(missing);
                }
                if (r.t("selectedLanguage").split(",").length > 4) return fail("You can add at most 4 languages.");
                copy(r, p, skip);
            }
            case "5" -> {
                for (String k : List.of("lastDomesticTravelDate", "frequencyOfDomesticTravel", "lastDomesticTravelPlace",
                        "lastInternationalTravelDate", "frequencyOfInternationalTravel", "lastInternationalTravelPlace",
                        "shopperIdea", "shopperBrand", "shopperExperience", "ShopperHobbies")) {
                    if (r.t(k).isEmpty() || r.t(k).equals("0")) return fail(missing);
                }
                if (!copy(r, p, skip)) return fail("Please enter travel dates as dd-MM-yyyy.");
            }
            default -> {
                return fail("Unknown profile priority.");
            }
        }
        return okMsg("Thank you, your profile has been updated.");
    }

    // ================================================================ assignments

    private record Hit(JsonObject shop, double km) {
    }

    private JsonObject customer(JsonObject shop) {
        return st.byId("customers", str(shop, "customer_id"));
    }

    private JsonObject cityOf(JsonObject shop) {
        JsonObject area = st.byId("areas", str(shop, "area_id"));
        return st.byId("cities", str(area, "city_id"));
    }

    private JsonObject countryOf(JsonObject shop) {
        JsonObject state = st.byId("states", str(cityOf(shop), "state_id"));
        return st.byId("countries", str(state, "country_id"));
    }

    private static int total(JsonObject shop) {
        return num(shop, "shop_fee", 0) + num(shop, "bonus", 0);
    }

    private String dateToShow(JsonObject shop) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
        return f.format(st.when(shop, "start")) + " - " + f.format(st.when(shop, "end"));
    }

    private String categoryName(JsonObject shop) {
        return txt(st.byId("categories", str(customer(shop), "category")), "name");
    }

    /** The user's live (not cancelled) application for a shop, or null. */
    private JsonObject application(JsonObject u, Object shopId) {
        int uid = num(u, "uid", 0);
        String sid = String.valueOf(shopId);
        return st.first("assignments", a -> num(a, "uid", -1) == uid && sid.equals(str(a, "shop_id"))
                && !"cancelled".equals(txt(a, "status")));
    }

    /** Where the request is: lat with lng (or long), else the centre of city_id, else null. */
    private double[] here(Req r) {
        Double lat = r.d("lat"), lng = r.d("lng") != null ? r.d("lng") : r.d("long");
        if (lat != null && lng != null) return new double[]{lat, lng};
        JsonObject city = st.byId("cities", r.t("city_id"));
        return city == null ? null : new double[]{dbl(city, "lat", 0), dbl(city, "lng", 0)};
    }

    /** Open shops the user has not applied for, filtered and sorted as the request asks. */
    private List<Hit> search(Req r, boolean radius) {
        double[] here = here(r);
        double min = r.d("distance") == null ? 0 : r.d("distance");
        double max = r.d("max_distance") != null ? r.d("max_distance") : r.d("radius") != null ? r.d("radius") : 50;
        Set<Integer> cats = new HashSet<>();
        for (String c : r.t("category").split("[^0-9]+")) if (!c.isEmpty()) cats.add(Integer.parseInt(c));
        boolean allCats = cats.isEmpty() || cats.contains(10);
        Integer weeks = r.t("type").matches("\\d+week") ? Integer.valueOf(r.t("type").replace("week", "")) : null;
        Integer customerId = toInt(r.p("customer_id"));
        if (customerId != null && customerId < 0) customerId = null;
        LocalDateTime now = st.today.atStartOfDay();
        List<Hit> hits = new ArrayList<>();
        for (JsonElement e : st.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (st.when(shop, "end").isBefore(now) || application(r.user, str(shop, "id")) != null) continue;
            if (weeks != null && st.when(shop, "start").isAfter(now.plusWeeks(weeks))) continue;
            if (!allCats && !cats.contains(num(customer(shop), "category", 0))) continue;
            if (customerId != null && customerId != num(shop, "customer_id", 0)) continue;
            double km = here == null ? 0 : State.km(here[0], here[1], dbl(shop, "lat", 0), dbl(shop, "lng", 0));
            if (radius && here != null && (km < min || km > max)) continue;
            hits.add(new Hit(shop, Math.round(km * 10) / 10.0));
        }
        Comparator<Hit> order = switch (r.t("sort")) {
            case "date" -> Comparator.comparing(h -> st.when(h.shop(), "start"));
            case "name" -> Comparator.comparing(h -> txt(customer(h.shop()), "name").toLowerCase(Locale.ROOT));
            case "price" -> Comparator.comparing((Hit h) -> total(h.shop())).reversed();
            default -> Comparator.comparingDouble(Hit::km);
        };
        hits.sort(order);
        return hits;
    }

    private static <T> List<T> page(List<T> all, int offset, int count) {
        if (offset >= all.size() || count <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(Math.max(0, offset), Math.min(all.size(), Math.max(0, offset) + count)));
    }

    private Object brandList(Req r) {
        Map<Integer, List<Hit>> byCustomer = new LinkedHashMap<>();
        for (Hit h : search(r, true)) byCustomer.computeIfAbsent(num(h.shop(), "customer_id", 0), k -> new ArrayList<>()).add(h);
        List<JsonObject> rows = new ArrayList<>();
        int view = 0;
        for (List<Hit> hs : byCustomer.values()) {
            Hit h = hs.get(0);
            JsonObject shop = h.shop(), c = customer(shop);
            rows.add(o("customer_info", o("header_title", txt(c, "header_title"), "customer_id", num(c, "id", 0),
                            "customer_name", txt(c, "name"), "image_url", url(r, str(c, "image")), "total_assignment_count", hs.size()),
                    "shop_info", o("location", txt(shop, "location"), "lat", txt(shop, "lat"), "lng", txt(shop, "lng"),
                            "shop_start_date", State.DATE.format(st.when(shop, "start")),
                            "shop_end_date", State.DATE.format(st.when(shop, "end")), "date_to_show", dateToShow(shop),
                            "shop_id", num(shop, "id", 0), "shop_fee", num(shop, "shop_fee", 0),
                            "self_assign", String.valueOf(flag(shop, "self_assign")), "total_amount", total(shop),
                            "distance", h.km(), "reimbursement", txt(shop, "reimbursement"),
                            "banner_refer_status", false, "banner_refer_url", "", "view_order", ++view)));
        }
        List<JsonObject> shown = page(rows, r.i("offset", 0), r.i("count", 100));
        int version = st.setting("version_code", 1);
        if (shown.isEmpty()) return fail("No assignments found near you. Try a larger distance or other categories.", "version_code", version);
        return ok(o("customer_list", shown, "version_code", version));
    }

    private JsonObject assignmentRow(Req r, Hit h) {
        JsonObject shop = h.shop(), c = customer(shop);
        return o("shop_start_date", State.DATE.format(st.when(shop, "start")), "shop_end_date", State.DATE.format(st.when(shop, "end")),
                "self_assign", flag(shop, "self_assign"), "type", categoryName(shop), "lat", txt(shop, "lat"), "lng", txt(shop, "lng"),
                "location", txt(shop, "location"), "shop_status", 1, "customer_name", txt(c, "name"),
                "shop_fee", num(shop, "shop_fee", 0), "reimbursement", txt(shop, "reimbursement"), "total_amount", total(shop),
                "shop_id", num(shop, "id", 0), "date_to_show", dateToShow(shop), "distance", h.km(),
                "customer_image_url", url(r, str(c, "image")));
    }

    private Object moreAssignments(Req r) {
        boolean located = r.d("lat") != null && (r.d("lng") != null || r.d("long") != null);
        if (r.p("max_distance") == null) r.params.put("max_distance", "1000");
        List<Hit> hits = search(r, located);
        if (!located && !r.t("city_id").isEmpty()) {
            hits.removeIf(h -> !r.t("city_id").equals(str(cityOf(h.shop()), "id")));
        }
        int offset = r.p("offset") != null ? r.i("offset", 0) : r.i("start", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (Hit h : page(hits, offset, r.i("count", 10))) {
            JsonObject row = assignmentRow(r, h);
            row.addProperty("distance", h.km() / 1.61); // these rows are in miles: MoreAdapter shows them as km
            rows.add(row);
        }
        JsonObject c = st.byId("customers", r.p("customer_id"));
        String image = c == null ? "" : url(r, str(c, "image"));
        if (rows.isEmpty()) return fail("No assignments found.", "assignments", rows, "image_url", image);
        return ok(o("assignments", rows, "image_url", image));
    }

    private Object mapAssignments(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Hit h : search(r, true)) {
            JsonObject shop = h.shop(), c = customer(shop);
            JsonObject row = assignmentRow(r, h);
            row.addProperty("location_status", 1);
            row.addProperty("category_color", txt(st.byId("categories", str(c, "category")), "color"));
            row.addProperty("brand_color", txt(c, "color"));
            rows.add(row);
        }
        return ok(o("assignments", rows));
    }

    private Object areas(Req r) {
        String q = r.t("query").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonElement e : st.list("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (txt(c, "name").toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(o("city_id", num(c, "id", 0), "lat", dbl(c, "lat", 0), "lng", dbl(c, "lng", 0), "area_name", txt(c, "name")));
                }
            }
            for (JsonElement e : st.list("areas")) {
                JsonObject a = e.getAsJsonObject();
                if (txt(a, "name").toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(o("city_id", num(a, "city_id", 0), "lat", dbl(a, "lat", 0), "lng", dbl(a, "lng", 0), "area_name", txt(a, "name")));
                }
            }
        }
        return ok(o("areas", out));
    }

    private Object searchBrands(Req r) {
        String q = r.t("search_string").toLowerCase(Locale.ROOT);
        double[] here = here(r);
        Map<Integer, List<JsonObject>> byCustomer = new LinkedHashMap<>();
        for (Hit h : search(r, false)) {
            JsonObject c = customer(h.shop());
            if (!txt(c, "name").toLowerCase(Locale.ROOT).contains(q)) continue;
            if (!r.t("city_id").isEmpty() && !r.t("city_id").equals("0") && !r.t("city_id").equals(str(cityOf(h.shop()), "id"))) continue;
            byCustomer.computeIfAbsent(num(c, "id", 0), k -> new ArrayList<>()).add(h.shop());
        }
        List<JsonObject> out = new ArrayList<>();
        byCustomer.forEach((cid, shops) -> {
            JsonObject nearest = shops.get(0);
            if (here != null) {
                nearest = shops.stream().min(Comparator.comparingDouble(s ->
                        State.km(here[0], here[1], dbl(s, "lat", 0), dbl(s, "lng", 0)))).orElse(nearest);
            }
            out.add(o("lat", dbl(nearest, "lat", 0), "lng", dbl(nearest, "lng", 0), "assignment_count", shops.size(),
                    "brand_name", txt(st.byId("customers", cid), "name"), "customer_id", cid, "shop_id", num(nearest, "id", 0)));
        });
        return ok(o("customer_list", out, "new_notification_count", unread(r.user)));
    }

    private Object assignmentDetails(Req r) {
        JsonObject shop = st.byId("shops", r.t("shop_id"));
        if (shop == null) return fail("Assignment not found.");
        JsonObject c = customer(shop), u = r.user;
        boolean india = "india".equalsIgnoreCase(txt(countryOf(shop), "name"));
        int sid = num(shop, "id", 0);
        boolean trainingAllowed = !flag(u, "general_training_passed")
                && num(u, "general_training_attempts", 0) < st.setting("general_training_max_attempts", 2);
        return ok(o("customer_name", txt(c, "name"), "shop_id", sid, "small_desc", txt(shop, "small_desc"),
                "shopper_guideline_url", r.base + "home/guidelines/" + sid,
                "start_date", st.when(shop, "start"), "end_date", st.when(shop, "end"), "imagePath", url(r, str(c, "image")),
                "shop_status", 1, "open_days", txt(shop, "open_days"), "open_hours", txt(shop, "open_hours"),
                "location_address", txt(shop, "location"), "lat", txt(shop, "lat"), "lng", txt(shop, "lng"),
                "is_self_assigned", flag(shop, "self_assign"), "shop_fee", num(shop, "shop_fee", 0),
                "reimbursement", txt(shop, "reimbursement"), "long_desc", txt(shop, "long_desc"),
                "instructions", txt(shop, "instructions"), "date_specific", false,
                "training_required", flag(shop, "training_required"), "instruction_url", r.base + "home/guidelines/" + sid,
                "terms_conditions", txt(shop, "terms_conditions"), "photo_required", flag(shop, "photo_required"),
                "min_purchase_req", txt(shop, "min_purchase_req"), "before_visit_req", txt(shop, "before_visit_req"),
                "during_visit_req", txt(shop, "during_visit_req"), "after_visit_req", txt(shop, "after_visit_req"),
                "key_points", txt(shop, "key_points"), "terms_conditions_page", r.base + "home/terms/" + sid,
                "is_training_allow", trainingAllowed, "total_amount", total(shop),
                "amount_to_be_shown", (india ? "₹ " : "$ ") + total(shop),
                "more", shop.has("more") ? shop.get("more") : new JsonArray(),
                "instructions_fields_array", shop.has("instructions_fields_array") ? shop.get("instructions_fields_array") : new JsonArray(),
                "new_notification_count", unread(u)));
    }

    private Object apply(Req r) {
        JsonObject u = r.user, shop = st.byId("shops", r.t("shop_id"));
        if (shop == null) return fail("Assignment not found.");
        if (st.when(shop, "end").isBefore(st.today.atStartOfDay())) return fail("This assignment has closed.");
        if (application(u, r.t("shop_id")) != null) return fail("You have already applied for this assignment.");
        int attempts = num(u, "general_training_attempts", 0);
        if (flag(shop, "general_training_required") && !flag(u, "general_training_passed")) {
            if (attempts >= st.setting("general_training_max_attempts", 2)) {
                return fail("You have used all your general training attempts.", "attempt_count", attempts);
            }
            return okMsg("Please clear the general training before applying.", "attempt_count", attempts,
                    "general_training_required", true);
        }
        boolean self = flag(shop, "self_assign");
        LocalDate visit = st.when(shop, "start").toLocalDate();
        if (visit.isBefore(st.today)) visit = st.today;
        st.list("assignments").add(o("uid", num(u, "uid", 0), "shop_id", num(shop, "id", 0), "application_id", st.newId(),
                "status", self ? "assigned" : "pending", "visit_date", State.DATE.format(visit)));
        String name = txt(customer(shop), "name");
        notify(u, 3, self ? "Mission assigned" : "Application received",
                self ? "The " + name + " mission is now in your missions." : "Your application for " + name + " is being reviewed.");
        return okMsg(self ? "The mission has been assigned to you." : "Your application has been submitted for approval.",
                "attempt_count", attempts, "general_training_required", false);
    }

    // ================================================================ missions

    private JsonObject questionnaire(JsonObject shop) {
        return st.byId("questionnaires", str(shop, "questionnaire"));
    }

    private List<JsonObject> allQuestions(JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject q = questionnaire(shop);
        if (q == null) return out;
        for (JsonElement s : q.getAsJsonArray("sections")) {
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject qo = e.getAsJsonObject();
                qo.addProperty("section_id", str(s.getAsJsonObject(), "id"));
                out.add(qo);
            }
        }
        return out;
    }

    /** An answer flattened to text as the app does (array → comma-joined, image → its URL). */
    private static String flat(JsonElement a) {
        if (a == null || a.isJsonNull()) return "";
        if (a.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement x : a.getAsJsonArray()) parts.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            return String.join(",", parts);
        }
        if (a.isJsonObject()) {
            JsonObject o = a.getAsJsonObject();
            return o.has("imageObjectURL") ? txt(o, "imageObjectURL") : o.toString();
        }
        return a.getAsString();
    }

    private static boolean visible(JsonObject q, JsonObject answers) {
        if ("no".equalsIgnoreCase(txt(q, "visibility"))) return false;
        String parent = str(q, "parent_form_question");
        if (parent == null) return true;
        String want = txt(q, "parent_form_question_answer").trim();
        for (String part : flat(answers.get(parent)).split(",")) if (part.trim().equalsIgnoreCase(want)) return true;
        return false;
    }

    private static boolean answered(JsonObject q, JsonObject answers) {
        return !flat(answers.get(txt(q, "id"))).isBlank();
    }

    private boolean questionnaireComplete(JsonObject asg) {
        JsonObject answers = obj(asg, "answers");
        for (JsonObject q : allQuestions(st.byId("shops", str(asg, "shop_id")))) {
            if (visible(q, answers) && !"no".equalsIgnoreCase(txt(q, "required")) && !answered(q, answers)) return false;
        }
        return true;
    }

    private boolean trainingDone(JsonObject asg, JsonObject shop) {
        return !flag(shop, "training_required") || flag(asg, "training_done");
    }

    private JsonObject missionRow(Req r, JsonObject asg) {
        JsonObject shop = st.byId("shops", str(asg, "shop_id")), c = customer(shop);
        int sid = num(shop, "id", 0);
        return o("shop_id", sid, "application_id", num(asg, "application_id", 0), "customer_name", txt(c, "name"),
                "location", txt(shop, "location"), "city", txt(cityOf(shop), "name"),
                "visit_date", State.show(st.when(asg, "visit_date")), "image_url", url(r, str(c, "image")),
                "shopper_guideline_url", r.base + "home/guidelines/" + sid,
                "is_training_required", flag(shop, "training_required"), "is_instruction_read", flag(asg, "instruction_read"),
                "is_training_done", flag(asg, "training_done"), "is_checkin_done", asg.has("checkin"),
                "is_checkout_done", asg.has("checkout"), "is_questionnaire_completed", questionnaireComplete(asg));
    }

    private Object myMissions(Req r) {
        int uid = num(r.user, "uid", 0);
        String q = r.t("searchString").toLowerCase(Locale.ROOT);
        List<JsonObject> mine = st.where("assignments", a -> num(a, "uid", -1) == uid && "assigned".equals(txt(a, "status")));
        mine.removeIf(a -> {
            JsonObject shop = st.byId("shops", str(a, "shop_id"));
            String hay = (txt(customer(shop), "name") + " " + txt(shop, "location") + " " + txt(cityOf(shop), "name")).toLowerCase(Locale.ROOT);
            return !q.isEmpty() && !hay.contains(q);
        });
        mine.sort(Comparator.comparing(a -> st.when(a, "visit_date")));
        int offset = r.i("offset", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : page(mine, offset, r.i("count", 10))) rows.add(missionRow(r, a));
        if (rows.isEmpty() && offset == 0) return fail(q.isEmpty() ? "You have no missions yet." : "No missions match your search.", "results", rows);
        if (rows.isEmpty()) return fail("No more missions.", "results", rows);
        return ok(o("results", rows));
    }

    /** The user's assigned (live) mission for the request's shop_id, or null. */
    private JsonObject mission(Req r) {
        JsonObject a = application(r.user, r.t("shop_id"));
        return a != null && "assigned".equals(txt(a, "status")) ? a : null;
    }

    private Object cancelMission(Req r) {
        JsonObject a = application(r.user, r.t("shop_id"));
        if (a == null || !Set.of("assigned", "pending").contains(txt(a, "status"))) return fail("This mission cannot be cancelled.");
        if (a.has("checkin")) return fail("You cannot cancel a mission after checking in.");
        a.addProperty("status", "cancelled");
        return okMsg("The mission has been cancelled.");
    }

    private Object completeStep(Req r) {
        String type = r.t("type");
        if (type.equals("3")) return generalTrainingResult(r);
        JsonObject a = mission(r);
        if (a == null) return fail("This mission is not assigned to you.", "attempt_count", 0);
        JsonObject shop = st.byId("shops", str(a, "shop_id"));
        switch (type) {
            case "1" -> {
                a.addProperty("instruction_read", true);
                return okMsg("Instructions marked as read.", "attempt_count", 0);
            }
            case "2" -> {
                if (!flag(shop, "training_required")) return fail("This mission has no shop training.", "attempt_count", 0);
                if (!flag(a, "shop_training_passed")) return fail("Please clear the shop training first.", "attempt_count", num(a, "shop_training_attempts", 0));
                a.addProperty("training_done", true);
                return okMsg("Shop training completed.", "attempt_count", num(a, "shop_training_attempts", 0));
            }
            default -> {
                return fail("Unknown step.", "attempt_count", 0);
            }
        }
    }

    private Object generalTrainingResult(Req r) {
        JsonObject u = r.user;
        int max = st.setting("general_training_max_attempts", 2);
        int attempts = num(u, "general_training_attempts", 0);
        if (flag(u, "general_training_passed")) return okMsg("You have already cleared the general training.", "attempt_count", attempts);
        if (attempts >= max) return fail("You have used all your general training attempts.", "attempt_count", attempts);
        attempts++;
        u.addProperty("general_training_attempts", attempts);
        boolean passed = r.t("Training_Validated").equalsIgnoreCase("true") && r.t("Time_stamp").equalsIgnoreCase("true");
        if (passed) {
            u.addProperty("general_training_passed", true);
            notify(u, 1, "General training cleared", "You can now apply for assignments that need the general training.");
            return okMsg("Congratulations, you have cleared the general training.", "attempt_count", attempts);
        }
        return fail(attempts < max ? "You did not clear the training. Would you like to try again?"
                : "You could not clear the training.", "attempt_count", attempts);
    }

    private Object checkInOut(Req r) {
        JsonObject a = mission(r);
        if (a == null) return fail("This mission is not assigned to you.");
        JsonObject shop = st.byId("shops", str(a, "shop_id"));
        Double lat = r.d("lat"), lng = r.d("lng");
        if (lat == null || lng == null) return fail("Your location is not available.");
        double km = State.km(lat, lng, dbl(shop, "lat", 0), dbl(shop, "lng", 0));
        double limit = st.settingD("checkin_radius_km", 1.0);
        boolean in = r.t("type").equals("1");
        if (!in && !r.t("type").equals("2")) return fail("Unknown request.");
        if (in) {
            if (a.has("checkin")) return fail("You have already checked in.");
            if (!flag(a, "instruction_read") || !trainingDone(a, shop)) return fail("Please complete the remaining steps first.");
        } else {
            if (!a.has("checkin")) return fail("Please check in first.");
            if (a.has("checkout")) return fail("You have already checked out.");
        }
        if (km > limit) return fail(String.format(Locale.ENGLISH, "You are %.1f km from the shop. Please %s at the shop.", km, in ? "check in" : "check out"));
        a.add(in ? "checkin" : "checkout", o("lat", lat, "lng", lng, "time", State.fmt(LocalDateTime.now())));
        return okMsg(in ? "Checked in." : "Checked out.");
    }

    private Object submit(Req r) {
        JsonObject u = r.user, a = mission(r);
        if (a == null) return fail("This mission is not assigned to you.");
        JsonObject shop = st.byId("shops", str(a, "shop_id"));
        if (!flag(a, "instruction_read") || !trainingDone(a, shop) || !a.has("checkin") || !a.has("checkout")) {
            return fail("Please complete all the steps before submitting.");
        }
        if (!questionnaireComplete(a)) return fail("Please answer all the required questions before submitting.");
        a.addProperty("status", "submitted");
        a.addProperty("submitted", State.fmt(LocalDateTime.now()));
        st.list("payments").add(o("uid", num(u, "uid", 0), "shop_id", num(shop, "id", 0), "amount", total(shop),
                "date", State.fmt(LocalDateTime.now()), "status", "Unpaid"));
        notify(u, 7, "Report submitted", "Your " + txt(customer(shop), "name") + " report is under review.");
        return okMsg("Thank you! Your report has been submitted for review.");
    }

    private Object notes(Req r, boolean save) {
        JsonObject a = application(r.user, r.t("shop_id"));
        if (a == null) return fail("This mission is not assigned to you.");
        if (save) {
            a.addProperty("notes", r.p("notes") == null ? "" : r.p("notes"));
            return okMsg("Notes saved.", "notes", txt(a, "notes"));
        }
        return ok(o("notes", txt(a, "notes")));
    }

    // ================================================================ questionnaire

    private JsonObject questionsFor(Req r) {
        return application(r.user, r.t("shop_id"));
    }

    private Object sections(Req r) {
        JsonObject a = questionsFor(r);
        if (a == null) return fail("This mission is not assigned to you.");
        JsonObject shop = st.byId("shops", str(a, "shop_id")), q = questionnaire(shop), answers = obj(a, "answers");
        List<JsonObject> out = new ArrayList<>();
        int unanswered = 0;
        for (JsonElement se : q == null ? new JsonArray() : q.getAsJsonArray("sections")) {
            JsonObject s = se.getAsJsonObject();
            List<JsonObject> qs = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray("questions")) qs.add(e.getAsJsonObject());
            List<JsonObject> subs = new ArrayList<>();
            for (JsonElement sse : s.getAsJsonArray("sub_sections")) {
                JsonObject ss = sse.getAsJsonObject();
                int[] c = count(qs, answers, txt(ss, "id"));
                subs.add(o("id", txt(ss, "id"), "name", txt(ss, "name"), "description", txt(ss, "description"),
                        "questionCount", c[0], "questionAnswerCount", c[1]));
            }
            int[] c = count(qs, answers, null);
            unanswered += c[0] - c[1];
            out.add(o("id", txt(s, "id"), "name", txt(s, "name"), "description", txt(s, "description"),
                    "sub_section", subs.isEmpty() ? null : subs, "questionCount", c[0], "questionAnswerCount", c[1]));
        }
        return ok(o("sections", out, "count", out.size(), "new_notification_count", unread(r.user),
                "unansweredQuestionCount", unanswered));
    }

    /** {visible questions, answered ones} in a subsection (null = whole section). */
    private static int[] count(List<JsonObject> qs, JsonObject answers, String sub) {
        int n = 0, done = 0;
        for (JsonObject q : qs) {
            if (sub != null && !sub.equals(str(q, "sub_section_id"))) continue;
            if (!visible(q, answers)) continue;
            n++;
            if (answered(q, answers)) done++;
        }
        return new int[]{n, done};
    }

    private JsonElement answerOut(Req r, JsonElement a) {
        if (a == null) return new JsonPrimitive("");
        if (a.isJsonObject() && a.getAsJsonObject().has("imageObjectURL")) {
            JsonObject c = a.getAsJsonObject().deepCopy();
            c.addProperty("imageObjectURL", url(r, txt(c, "imageObjectURL")));
            return c;
        }
        return a;
    }

    private Object questions(Req r) {
        JsonObject a = questionsFor(r);
        if (a == null) return fail("This mission is not assigned to you.");
        JsonObject shop = st.byId("shops", str(a, "shop_id")), answers = obj(a, "answers");
        String sub = r.t("sub_section_id");
        List<JsonObject> out = new ArrayList<>();
        int n = 0, done = 0;
        String hintBase = r.base.replaceFirst("^https?://", "");
        for (JsonObject q : allQuestions(shop)) {
            if (!r.t("section_id").equals(str(q, "section_id"))) continue;
            String qs = str(q, "sub_section_id");
            if (sub.isEmpty() ? qs != null : !sub.equals(qs)) continue;
            if (visible(q, answers)) {
                n++;
                if (answered(q, answers)) done++;
            }
            JsonObject hintObj = q.has("hint_obj") ? q.getAsJsonObject("hint_obj").deepCopy() : null;
            if (hintObj != null) hintObj.addProperty("url", hintBase + txt(hintObj, "url"));
            String parent = str(q, "parent_form_question");
            JsonObject row = o("order", num(q, "order", 0), "visibility", q.has("visibility") ? txt(q, "visibility") : "yes",
                    "choices", q.has("choices") ? q.get("choices") : new JsonArray(), "score", 0,
                    "question", o("id", num(q, "id", 0), "name", txt(q, "name"), "type", txt(q, "type"),
                            "hint", str(q, "hint"), "hint_obj", hintObj),
                    "required", q.has("required") ? txt(q, "required") : "yes",
                    "parent_form_question", parent == null ? null : o("question", o("id", toInt(parent))),
                    "answer", answerOut(r, answers.get(txt(q, "id"))),
                    "parent_form_question_answer", str(q, "parent_form_question_answer"), "multiple_conditional", "no");
            out.add(row);
        }
        out.sort(Comparator.comparingInt(x -> num(x, "order", 0)));
        return ok(o("questions", out, "count", out.size(), "questionCount", n, "questionAnswerCount", done));
    }

    private Object saveAnswer(Req r) {
        JsonObject a = mission(r);
        if (a == null) return fail("This mission can no longer be changed.");
        JsonObject shop = st.byId("shops", str(a, "shop_id"));
        String qid = r.t("question_id");
        JsonObject q = null;
        for (JsonObject x : allQuestions(shop)) if (qid.equals(txt(x, "id"))) q = x;
        if (q == null) return fail("Unknown question.");
        JsonObject answers = obj(a, "answers");
        State.Upload file = r.files.get("file");
        if (file != null) {
            JsonElement meta = null;
            try {
                if (!r.t("file_meta").isEmpty()) meta = JsonParser.parseString(r.t("file_meta"));
            } catch (RuntimeException ignored) {
                meta = new JsonPrimitive(r.t("file_meta"));
            }
            answers.add(qid, o("imageObjectURL", st.store(file), "file_meta", meta));
        } else {
            String text = r.p("answer") == null ? "" : r.p("answer");
            JsonElement value = new JsonPrimitive(text);
            String tt = text.trim();
            if (tt.startsWith("[") || tt.startsWith("{")) {
                try {
                    value = JsonParser.parseString(tt);
                } catch (RuntimeException ignored) {
                    // plain text that happens to start with a bracket
                }
            }
            if (flat(value).isBlank()) answers.remove(qid);
            else answers.add(qid, value);
        }
        boolean complete = questionnaireComplete(a);
        return okMsg(complete ? "All questions answered." : "Answer saved.", "is_questionnaire_complete", complete,
                "new_notification_count", unread(r.user));
    }

    // ================================================================ training

    private Object shopTraining(Req r) {
        JsonObject a = mission(r);
        if (a == null) return fail("This mission is not assigned to you.");
        JsonObject shop = st.byId("shops", str(a, "shop_id"));
        JsonObject t = st.byId("shop_trainings", str(shop, "training"));
        if (t == null || !flag(shop, "training_required")) return fail("This mission has no shop training.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            List<JsonObject> ch = new ArrayList<>();
            for (JsonElement c : q.getAsJsonArray("choices")) ch.add(o("name", c.getAsString()));
            out.add(o("correct_answer", txt(q, "correct_answer"), "data", o("type", txt(q, "type"), "name", txt(q, "name"), "choices", ch)));
        }
        return ok(o("question", out));
    }

    private Object shopTrainingResult(Req r) {
        JsonObject a = mission(r);
        if (a == null) return fail("This mission is not assigned to you.");
        if (flag(a, "shop_training_passed")) return okMsg("You have already cleared the shop training.");
        int attempts = num(a, "shop_training_attempts", 0);
        int max = st.setting("shop_training_max_attempts", 3);
        if (attempts >= max) return fail("You have used all your shop training attempts.");
        a.addProperty("shop_training_attempts", ++attempts);
        if (r.t("all_correct").equalsIgnoreCase("true")) {
            a.addProperty("shop_training_passed", true);
            return okMsg("You have cleared the shop training.");
        }
        if (attempts >= max) return fail("You have used all your shop training attempts.");
        return okMsg("Some answers are wrong. Please try again.");
    }

    private Object generalTraining(Req r) {
        JsonObject u = r.user;
        if (flag(u, "general_training_passed")) return fail("You have already cleared the general training.");
        if (num(u, "general_training_attempts", 0) >= st.setting("general_training_max_attempts", 2)) {
            return fail("You have used all your general training attempts.");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("general_training")) {
            JsonObject p = e.getAsJsonObject();
            List<JsonObject> qs = new ArrayList<>();
            for (JsonElement qe : p.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                List<JsonObject> ch = new ArrayList<>();
                for (JsonElement c : q.getAsJsonArray("choices")) ch.add(o("name", c.getAsString()));
                qs.add(o("name", txt(q, "name"), "correct_answer", txt(q, "correct_answer"), "choices", ch));
            }
            out.add(o("data", o("type", txt(p, "type"), "heading", txt(p, "heading"), "passage", txt(p, "passage"), "questions", qs)));
        }
        return ok(o("training_time_start_in_millis", st.setting("general_training_minutes", 10) * 60_000L, "question", out));
    }

    // ================================================================ other

    private Object feedback(Req r) {
        if (r.t("subject").isEmpty() || r.t("feedback").isEmpty()) return fail("Please enter a subject and your feedback.");
        JsonArray list = r.user.has("feedback") ? r.user.getAsJsonArray("feedback") : new JsonArray();
        list.add(o("subject", r.t("subject"), "feedback", r.t("feedback"), "date", State.fmt(LocalDateTime.now())));
        r.user.add("feedback", list);
        return okMsg("Thank you for your feedback. We will get back to you soon.");
    }

    private static final Map<String, String> STATUS_TEXT = Map.of("assigned", "Assigned", "pending", "Pending",
            "submitted", "Under review", "approved", "Approved", "cancelled", "Cancelled");

    private Object history(Req r) {
        int uid = num(r.user, "uid", 0);
        String type = r.t("type");
        List<JsonObject> mine = st.where("assignments", a -> num(a, "uid", -1) == uid && switch (type) {
            case "review" -> "submitted".equals(txt(a, "status"));
            case "pending" -> "pending".equals(txt(a, "status"));
            default -> !"cancelled".equals(txt(a, "status"));
        });
        mine.sort(Comparator.comparing((JsonObject a) -> st.when(a, "visit_date")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : mine) {
            JsonObject shop = st.byId("shops", str(a, "shop_id")), c = customer(shop);
            JsonObject pay = st.first("payments", p -> num(p, "uid", -1) == uid && txt(p, "shop_id").equals(txt(a, "shop_id")));
            LocalDateTime submitted = st.when(a, "submitted");
            out.add(o("header_title", txt(c, "header_title"), "customerId", num(c, "id", 0), "customerImageUrl", url(r, str(c, "image")),
                    "totalAmount", total(shop), "customerName", txt(c, "name"),
                    "start_date", State.DATE.format(st.when(shop, "start")), "end_date", State.DATE.format(st.when(shop, "end")),
                    "shop_status", 1, "open_days", txt(shop, "open_days"), "open_hours", txt(shop, "open_hours"),
                    "application_status", STATUS_TEXT.getOrDefault(txt(a, "status"), txt(a, "status")),
                    "shopId", num(shop, "id", 0), "applicationId", num(a, "application_id", 0),
                    "location_address", txt(shop, "location"), "lat", txt(shop, "lat"), "lng", txt(shop, "lng"),
                    "is_self_assigned", flag(shop, "self_assign"), "shop_fee", num(shop, "shop_fee", 0), "bonus", num(shop, "bonus", 0),
                    "reimbursement", txt(shop, "reimbursement"), "short_desc", txt(shop, "small_desc"), "date_specific", false,
                    "date_of_audit", State.show(st.when(a, "visit_date")), "tag_line", txt(c, "header_title"),
                    "expected_payment_date", submitted == null ? "" : State.show(submitted.plusDays(30)),
                    "payment_date", pay != null && "paid".equalsIgnoreCase(txt(pay, "status")) ? State.show(st.when(pay, "date")) : "",
                    "before_visit_req", txt(shop, "before_visit_req"), "during_visit_req", txt(shop, "during_visit_req"),
                    "after_visit_req", txt(shop, "after_visit_req")));
        }
        if (out.isEmpty()) return fail("No activities found.", "activities", out, "new_notification_count", unread(r.user));
        return ok(o("activities", out, "application_count", out.size(), "status_message", "",
                "new_notification_count", unread(r.user)));
    }

    private Object inviteFriends(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            out.add(o("title", txt(p, "title"), "description", txt(p, "description"), "image_url", url(r, str(p, "image")),
                    "refer_status", flag(p, "refer_status"), "refer_url", url(r, str(p, "refer_url"))));
        }
        return ok(o("promotion_details_array", out));
    }

    private Object referral(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("referrals")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("brands_image_url", url(r, str(p, "brands_image_url")));
            out.add(p);
        }
        return okMsg(out.isEmpty() ? "No referral offers right now." : "Refer a shopper and earn.", "referral_list", out);
    }

    private Object notifications(Req r) {
        int uid = num(r.user, "uid", 0);
        List<JsonObject> mine = st.where("notifications", n -> num(n, "uid", -1) == uid);
        mine.sort(Comparator.comparing((JsonObject n) -> st.when(n, "date")).reversed());
        int fresh = unread(r.user);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : page(mine, r.i("offset", 0), r.i("count", 50))) {
            out.add(o("short_text", txt(n, "short_text"), "long_text", txt(n, "long_text"), "date_created", st.when(n, "date"),
                    "notification_type", num(n, "type", 0), "is_read", flag(n, "is_read")));
            n.addProperty("is_read", true);
        }
        return ok(o("total_count", fresh, "notifications", out));
    }

    private Object payments(Req r) {
        int uid = num(r.user, "uid", 0);
        String want = r.t("status");
        List<JsonObject> mine = st.where("payments", p -> num(p, "uid", -1) == uid);
        mine.sort(Comparator.comparing((JsonObject p) -> st.when(p, "date")).reversed());
        int paid = 0, unpaid = 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : mine) {
            boolean isPaid = "paid".equalsIgnoreCase(txt(p, "status"));
            if (isPaid) paid += num(p, "amount", 0);
            else unpaid += num(p, "amount", 0);
            if (!want.isEmpty() && !want.equalsIgnoreCase(isPaid ? "paid" : "unpaid")) continue;
            JsonObject shop = st.byId("shops", str(p, "shop_id")), c = customer(shop);
            out.add(o("shop_id", num(p, "shop_id", 0), "customer_name", txt(c, "name"), "shop_date", State.show(st.when(p, "date")),
                    "total_amount", num(p, "amount", 0), "customer_image_url", url(r, str(c, "image")),
                    "status", isPaid ? "Paid" : "Unpaid"));
        }
        return ok(o("payment_list", out, "country_currency", txt(country(r.user), "currency"),
                "total_paid_amount", paid, "total_unpaid_amount", unpaid));
    }
}
