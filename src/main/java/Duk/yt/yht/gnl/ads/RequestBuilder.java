/*
 * Builds the JSON envelope for each request kind and sends it on a new PostRequestThread. Every
 * request starts from buildBaseRequest, which copies the static identity fields (engine and
 * magazine ids, msisdn, imei, plus type, model and screen from the static setters) and then gains
 * a request-specific "body" object. Because type is static and read when the base is built,
 * setType must be called before each builder method, as RequestDispatcher does. login and register
 * keep the user id and sec_info on the instance for the list requests that follow.
 */
package Duk.yt.yht.gnl.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestBuilder {
    private static String engineId = "Android_Magazine";
    private static String magazineId = "MG0002";
    private static String msisdn = "10000000000";
    /**
     * Static and shared by every instance, so setType on any thread changes the type of whatever
     * request is built next.
     */
    private static String type;
    private static String model;
    private static String screen;
    private static String imei = "";
    private String sec_info;
    private String userName;
    private String userId;
    private Context context;
    private PostRequestThread sender;
    private String engineVersion = "01.02.01";

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public static void setType(String type) {
        RequestBuilder.type = type;
    }

    public static void setScreen(String screen) {
        RequestBuilder.screen = screen;
    }

    public static void setModel(String model) {
        RequestBuilder.model = model;
    }

    public static void setImei(String imei) {
        RequestBuilder.imei = imei;
    }

    /**
     * A JSONException here is only logged and the partly filled object is still returned and sent.
     * model, screen and type stay null until their setters run, and put with a null value leaves
     * that key out.
     */
    private static JSONObject buildBaseRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("engine_id", engineId);
            request.put("magazine_id", magazineId);
            request.put("type", type);
            request.put("msisdn", msisdn);
            request.put("imei", imei);
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("model", model);
            deviceInfo.put("screen", screen);
            request.put("device_info", deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Each call starts a separate thread, so responses can come back in any order; the field only
     * keeps the latest sender.
     */
    private void send(String payload) {
        this.sender = new PostRequestThread(this.context, payload);
        this.sender.start();
    }

    public final void loginGuest() {
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            // A guest login sends user_type "0" and no credentials; login below sends "1" with
            // user_id and sec_info.
            body.put("user_type", "0");
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    public final void login(String userId, String secInfo) {
        this.userId = userId;
        this.sec_info = secInfo;
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            body.put("user_type", "1");
            body.put("user_id", this.userId);
            body.put("sec_info", this.sec_info);
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    public final void register(String userId, String secInfo, String userName,
                               String mail) {
        this.userId = userId;
        this.sec_info = secInfo;
        this.userName = userName;
        JSONObject request = buildBaseRequest();
        try {
            // register sends no user_type, and mail is not kept on the instance.
            JSONObject body = new JSONObject();
            body.put("user_id", this.userId);
            body.put("sec_info", this.sec_info);
            body.put("user_name", this.userName);
            body.put("mail", mail);
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    public final void sendLiveStats(ArrayList serviceStats) {
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            JSONArray serviceViews = new JSONArray();
            // Each stat map needs service_id, type and pv, and pv must parse as an int. Any
            // exception, such as a missing key or a non-numeric pv, jumps past the put of "body",
            // so the request goes out with no body at all. An empty list sends an empty body
            // object; two stats give a service_pvs array of two objects.
            for (int i = 0; i < serviceStats.size(); i++) {
                HashMap stat = (HashMap) serviceStats.get(i);
                String serviceId = stat.get("service_id").toString();
                String serviceType = stat.get("type").toString();
                int pv = Integer.parseInt(stat.get("pv").toString());
                JSONObject serviceView = new JSONObject();
                serviceView.put("service_id", serviceId);
                serviceView.put("type", serviceType);
                serviceView.put("pv", pv);
                serviceViews.put(serviceView);
                body.put("service_pvs", serviceViews);
            }
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    /**
     * requestPeriodicals, requestRecommended and requestAds build the same body; only the type set
     * beforehand tells the server which list is wanted. Before a login on this instance, user_id
     * and sec_info are null and so left out.
     */
    public final void requestPeriodicals() {
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            body.put("user_id", this.userId);
            body.put("sec_info", this.sec_info);
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    public final void requestRecommended() {
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            body.put("user_id", this.userId);
            body.put("sec_info", this.sec_info);
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    public final void requestAds() {
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            body.put("user_id", this.userId);
            body.put("sec_info", this.sec_info);
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }

    public final void requestUpdate(String engineVersion) {
        // The argument replaces the field's default for this and later calls; RequestDispatcher
        // passes its own version string.
        this.engineVersion = engineVersion;
        JSONObject request = buildBaseRequest();
        try {
            JSONObject body = new JSONObject();
            body.put("engine_version", this.engineVersion);
            request.put("body", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(request.toString());
    }
}
