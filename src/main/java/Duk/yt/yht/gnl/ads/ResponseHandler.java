package Duk.yt.yht.gnl.ads;

import app.magazine.UI.DukMagazine;
import app.magazine.UI.MagazineService;
import Duk.yt.yht.gnl.db.DownloadDatabaseHelper;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler {
    public static String engineUrl;

    public static ArrayList periodicals = new ArrayList();
    public static ArrayList recommendedSnapshot = new ArrayList();
    private static int adTimestamp = 0;
    private static int livePeriodicalTimestamp;
    private static int liveAdTimestamp;
    public static String updateUrl;
    public static int playTime = 10;
    public static ArrayList ads = new ArrayList();
    public static String userName;
    public static String resUrl;
    private ArrayList periodicalMaps;
    private ArrayList recommendedList;
    private String body;
    private String type;
    private String result;
    private String periodicalId;
    private String periodicalName;
    private String periodicalResUrl;
    private String periodicalCover;
    private JSONObject root;
    private JSONObject bodyObject;
    private JSONObject engineObject;
    private JSONArray periodicalArray;
    private RequestDispatcher dispatcher;
    private Context context;
    private Message message;
    private int updateType;
    private String newEngine;
    private String userInfo;
    private String userId;
    private DownloadDatabaseHelper stats;
    private CoverLoader coverLoader;
    private JSONArray adArray;
    private String adId;
    private String adType;
    private String adPos;
    private String adIcon;
    private String adDesc;
    private String adImgUrl;
    private String adResUrl;
    private int periodicalsTimestamp;
    private int typeUpdate = 0;

    private int typeOnline = 1;
    private int typeRegister = 2;
    private int typeLive = 3;
    private int typePeriodicalList = 4;
    private int typeRecommendList = 5;
    private int typeAdList = 6;
    private int initState = 0;
    private int readyState = 1;

    public ResponseHandler(Context context) {
        this.periodicalMaps = new ArrayList();
        this.recommendedList = new ArrayList();
        this.context = context;
        this.message = new Message();
        this.dispatcher = new RequestDispatcher(this.context);
        this.stats = new DownloadDatabaseHelper(this.context);
    }

    private static void addPeriodical(String paramString1, String paramString2,
                                      String paramString3, String paramString4, int paramInt) {
        for (int i = 0; i < periodicals.size(); i++) {
            if (!paramString2.equals(((HashMap) periodicals.get(i)).get("name").toString())) continue;
            return;
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("periodical_id", paramString1);
        localHashMap.put("name", paramString2);
        localHashMap.put("pres_url", paramString3);
        localHashMap.put("pres_path", paramString4);
        localHashMap.put("Log", 1);
        localHashMap.put("Time", Integer.valueOf(paramInt));
        periodicals.add(localHashMap);
    }

    private void parsePeriodicals(String paramString) {
        try {
            this.root = new JSONObject(paramString);
            this.result = this.root.getString("result");
            this.body = this.root.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.result.equals("0000")) {
            try {
                this.bodyObject = new JSONObject(this.body.toString());
                try {
                    this.periodicalsTimestamp = Integer.parseInt(this.bodyObject
                            .getString("timestamp"));
                } catch (Exception localException) {
                    this.periodicalsTimestamp = 0;
                }
                this.periodicalArray = this.bodyObject.getJSONArray("periodicals");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < this.periodicalArray.length(); i++) {
                JSONObject localJSONObject3 = (JSONObject) this.periodicalArray.opt(i);
                try {
                    this.periodicalId = localJSONObject3.getString("periodical_id");
                    this.periodicalName = localJSONObject3.getString("name");
                    this.periodicalResUrl = localJSONObject3.getString("res_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 列表由界面线程读取，只在界面线程里添加
                final String id = this.periodicalId, name = this.periodicalName, url = this.periodicalResUrl;
                final int time = this.periodicalsTimestamp;
                DukMagazine.handler.post(new Runnable() {
                    public void run() {
                        addPeriodical(id, name, url, "", time);
                    }
                });
            }
            this.message.what = 1;
            DukMagazine.handler.sendMessage(this.message);
        }
        if (this.result.equals("1001")) {
            this.message.what = 1001;
            MagazineService.handler.sendMessage(this.message);
        }
        if (this.result.equals("1002")) {
            this.message.what = 1002;
            MagazineService.handler.sendMessage(this.message);
        }
    }

    private void parseRecommended(String paramString) {
        try {
            this.root = new JSONObject(paramString);
            this.result = this.root.getString("result");
            this.body = this.root.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.result.equals("0000")) {
            this.dispatcher.dispatch(null, this.typeAdList, 0, null);
            try {
                this.bodyObject = new JSONObject(this.body.toString());
                this.periodicalArray = this.bodyObject.getJSONArray("periodicals");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < this.periodicalArray.length(); i++) {
                try {
                    JSONObject localJSONObject3 = this.periodicalArray.getJSONObject(i);
                    this.periodicalId = localJSONObject3.getString("periodical_id");
                    this.periodicalName = localJSONObject3.getString("name");
                    this.periodicalCover = localJSONObject3.getString("cover");
                    this.resUrl = localJSONObject3.getString("res_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap localHashMap = new HashMap();
                localHashMap.put("periodical_id", this.periodicalId);
                localHashMap.put("name", this.periodicalName);
                localHashMap.put("cover", this.periodicalCover);
                localHashMap.put("res_url", this.resUrl);
                this.recommendedList.add(localHashMap);
            }
            int j = 10 - this.recommendedList.size();
            if (this.recommendedList.size() < 10)
                for (int k = 0; k < j; k++) {
                    HashMap localHashMap2 = new HashMap();
                    localHashMap2.put("periodical_id", "");
                    localHashMap2.put("name", "敬请期待");
                    localHashMap2.put("cover", "");
                    localHashMap2.put("res_url", "");
                    this.recommendedList.add(localHashMap2);
                }
            recommendedSnapshot = ((ArrayList) this.recommendedList.clone());
            this.coverLoader = new CoverLoader(recommendedSnapshot, this.context);
        }
        if (this.result.equals("1001")) {
            this.message.what = 1001;
            MagazineService.handler.sendMessage(this.message);
        }
        if (this.result.equals("1002")) {
            this.message.what = 1002;
            MagazineService.handler.sendMessage(this.message);
        }
    }

    private void parseAds(String paramString) {
        ArrayList localArrayList = new ArrayList();
        try {
            this.root = new JSONObject(paramString);
            this.result = this.root.getString("result");
            this.body = this.root.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.result.equals("0000")) {
            try {
                this.bodyObject = new JSONObject(this.body.toString());
                try {
                    adTimestamp = Integer.parseInt(this.bodyObject.getString("timestamp"));
                    playTime = Integer.parseInt(this.bodyObject.getString("play_time"));
                } catch (Exception localException) {
                    adTimestamp = 0;
                    playTime = 20;
                }
                this.adArray = this.bodyObject.getJSONArray("advertisements");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < this.adArray.length(); i++) {
                try {
                    JSONObject localJSONObject = this.adArray.getJSONObject(i);
                    this.adId = localJSONObject.getString("ad_id");
                    this.adType = localJSONObject.getString("type");
                    this.adPos = localJSONObject.getString("pos");
                    if (this.adType.equals("1")) {
                        this.adIcon = localJSONObject.getString("icon");
                        this.adDesc = localJSONObject.getString("desc");
                    }
                    if (this.adType.equals("2"))
                        this.adImgUrl = localJSONObject.getString("img_url");
                    this.adResUrl = localJSONObject.getString("res_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap localHashMap = new HashMap();
                localHashMap.put("ad_id", this.adId);
                localHashMap.put("adtype", this.adType);
                localHashMap.put("adpos", this.adPos);
                if ((this.adType.equals("1")) || (this.adPos.equals("a"))) {
                    localHashMap.put("adicon", this.adIcon);
                    localHashMap.put("addesc", this.adDesc);
                }
                if ((this.adType.equals("2")) || (this.adPos.equals("b")))
                    localHashMap.put("adimg_url", this.adImgUrl);
                localHashMap.put("adres_url", this.adResUrl);
                localArrayList.add(localHashMap);
            }
            ads = ((ArrayList) localArrayList.clone());
            new BitmapLoader().start();
        }
        if (this.result.equals("1002")) {
            this.message.what = 1002;
            MagazineService.handler.sendMessage(this.message);
        }
    }

    public final void handleResponse(String paramString) {
        if (!"".equals(paramString)) {
            try {
                JSONObject localJSONObject = new JSONObject(paramString);
                this.result = localJSONObject.getString("result");
                this.type = localJSONObject.getString("type");
                this.body = localJSONObject.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (this.type.equals("update")) {
                try {
                    this.root = new JSONObject(paramString);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.result.equals("0000")) {
                    this.dispatcher.dispatch(null, this.typeRecommendList, 0, null);
                    this.dispatcher.dispatch(null, this.typePeriodicalList, 0, null);
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        this.updateType = Integer.parseInt(this.bodyObject
                                .getString("update_type").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (this.updateType) {
                        case 2:
                            try {
                                this.newEngine = this.bodyObject.getString("new_engine");
                                this.engineObject = new JSONObject(this.newEngine);
                                engineUrl = this.engineObject.getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            this.message.what = 1014;
                            DukMagazine.handler.sendMessage(this.message);
                            break;
                        case 1:
                            try {
                                updateUrl = this.bodyObject.getString("res_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            this.message.what = 1013;
                            DukMagazine.handler.sendMessage(this.message);
                    }
                }
                if (this.result.equals("1001")) {
                    this.message.what = 1001;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1002")) {
                    this.message.what = 1002;
                    MagazineService.handler.sendMessage(this.message);
                }
            } else if (this.type.equals("online")) {
                try {
                    this.root = new JSONObject(paramString);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.result.equals("0000")) {
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        this.userInfo = this.bodyObject.getString("user_info");
                        JSONObject localJSONObject2 = new JSONObject(this.userInfo);
                        this.userId = localJSONObject2.getString("user_id");
                        userName = localJSONObject2.getString("user_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.message.what = 2;
                    DukMagazine.handler.sendMessage(this.message);
                }
                if (this.result.equals("1001")) {
                    this.message.what = 1001;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1002")) {
                    this.message.what = 1002;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1003")) {
                    this.message.what = 1003;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1004")) {
                    this.message.what = 1004;
                    MagazineService.handler.sendMessage(this.message);
                }
            } else if (this.type.equals("register")) {
                try {
                    this.root = new JSONObject(paramString);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.result.equals("0000")) {
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        this.userInfo = this.bodyObject.getString("user_info");
                        JSONObject localJSONObject2 = new JSONObject(this.userInfo);
                        this.userId = localJSONObject2.getString("user_id");
                        userName = localJSONObject2.getString("user_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.message.what = 1;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1001")) {
                    this.message.what = 1001;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1002")) {
                    this.message.what = 1002;
                    MagazineService.handler.sendMessage(this.message);
                }
                if (this.result.equals("1006")) {
                    this.message.what = 1006;
                    MagazineService.handler.sendMessage(this.message);
                }
            } else if (this.type.equals("live")) {
                try {
                    this.root = new JSONObject(paramString);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.result.equals("0000")) {
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        livePeriodicalTimestamp = Integer.parseInt(this.bodyObject
                                .getString("periodical_timestamp"));
                        liveAdTimestamp = Integer.parseInt(this.bodyObject
                                .getString("advertisement_timestamp"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (liveAdTimestamp > adTimestamp) {
                        this.dispatcher.dispatch(null, this.typeAdList, 0, null);
                        adTimestamp = liveAdTimestamp;
                    }
                    if (livePeriodicalTimestamp > this.periodicalsTimestamp)
                        this.periodicalsTimestamp = livePeriodicalTimestamp;
                }
                if (this.result.equals("1001")) {
                    System.out.println("Service is wrong!");
                }
                if (this.result.equals("1002"))
                    System.out.println("Parameter is error!");
            } else if (this.type.equals("periodicallist")) {
                parsePeriodicals(paramString);
            } else if (this.type.equals("recommendlist")) {
                parseRecommended(paramString);
            } else if (this.type.equals("adlist"))
                parseAds(paramString);
        }
    }
}
