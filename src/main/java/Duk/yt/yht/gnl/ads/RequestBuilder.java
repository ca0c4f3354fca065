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

    public RequestBuilder(Context paramContext) {
        this.context = paramContext;
    }

    public static void setType(String paramString) {
        type = paramString;
    }

    public static void setScreen(String paramString) {
        screen = paramString;
    }

    public static void setModel(String paramString) {
        model = paramString;
    }

    public static void setImei(String paramString) {
        imei = paramString;
    }

    private static JSONObject buildBaseRequest() {
        JSONObject localJSONObject1 = new JSONObject();
        try {
            localJSONObject1.put("engine_id", engineId);
            localJSONObject1.put("magazine_id", magazineId);
            localJSONObject1.put("type", type);
            localJSONObject1.put("msisdn", msisdn);
            localJSONObject1.put("imei", imei);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("model", model);
            localJSONObject2.put("screen", screen);
            localJSONObject1.put("device_info", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return localJSONObject1;
    }

    private void send(String paramString) {
        this.sender = new PostRequestThread(this.context, paramString);
        this.sender.start();
    }

    public final void loginGuest() {
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("user_type", "0");
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void login(String paramString1, String paramString2) {
        this.userId = paramString1;
        this.sec_info = paramString2;
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("user_type", "1");
            localJSONObject2.put("user_id", this.userId);
            localJSONObject2.put("sec_info", this.sec_info);
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void register(String paramString1, String paramString2, String paramString3,
                               String paramString4) {
        this.userId = paramString1;
        this.sec_info = paramString2;
        this.userName = paramString3;
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("user_id", this.userId);
            localJSONObject2.put("sec_info", this.sec_info);
            localJSONObject2.put("user_name", this.userName);
            localJSONObject2.put("mail", paramString4);
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void sendLiveStats(ArrayList paramArrayList) {
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            JSONArray localJSONArray = new JSONArray();
            for (int i = 0; i < paramArrayList.size(); i++) {
                HashMap localHashMap = (HashMap) paramArrayList.get(i);
                String str1 = localHashMap.get("service_id").toString();
                String str2 = localHashMap.get("type").toString();
                int j = Integer.parseInt(localHashMap.get("pv").toString());
                JSONObject localJSONObject3 = new JSONObject();
                localJSONObject3.put("service_id", str1);
                localJSONObject3.put("type", str2);
                localJSONObject3.put("pv", j);
                localJSONArray.put(localJSONObject3);
                localJSONObject2.put("service_pvs", localJSONArray);
            }
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void requestPeriodicals() {
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("user_id", this.userId);
            localJSONObject2.put("sec_info", this.sec_info);
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void requestRecommended() {
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("user_id", this.userId);
            localJSONObject2.put("sec_info", this.sec_info);
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void requestAds() {
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("user_id", this.userId);
            localJSONObject2.put("sec_info", this.sec_info);
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }

    public final void requestUpdate(String paramString) {
        this.engineVersion = paramString;
        JSONObject localJSONObject1 = buildBaseRequest();
        try {
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("engine_version", this.engineVersion);
            localJSONObject1.put("body", localJSONObject2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        send(localJSONObject1.toString());
    }
}
