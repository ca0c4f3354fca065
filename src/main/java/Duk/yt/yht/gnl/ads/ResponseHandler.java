/*
 * Parses the JSON reply to each request and turns it into shared static state and handler
 * messages. handleResponse reads the envelope's type and picks one branch: update, online,
 * register and live are handled inline, the three list types by the parse methods. Results land in
 * public static fields and are followed by messages to DukMagazine.handler or
 * MagazineService.handler, with non-0000 result codes forwarded as the same number. Some successes
 * chain new requests through the dispatcher: update asks for both lists, recommended asks for ads,
 * and a newer ad timestamp in a live reply asks for ads again.
 */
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

    /**
     * Appended to only on DukMagazine.handler's thread and never cleared here, so entries build up
     * across responses, kept unique by name.
     */
    public static ArrayList periodicals = new ArrayList();
    public static ArrayList recommendedSnapshot = new ArrayList();
    /**
     * Static so the newest ad timestamp outlives each per-request handler; live replies compare
     * against it to decide whether to fetch ads again.
     */
    private static int adTimestamp = 0;
    private static int livePeriodicalTimestamp;
    private static int liveAdTimestamp;
    public static String updateUrl;
    /**
     * Starts at 10; parseAds sets it from play_time. If either timestamp or play_time fails to
     * parse, both fall back together: adTimestamp to 0 and playTime to 20.
     */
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
    private DownloadDatabaseHelper dbHelper;
    private CoverLoader coverLoader;
    private JSONArray adArray;
    private String adId;
    private String adType;
    private String adPos;
    private String adIcon;
    private String adDesc;
    private String adImgUrl;
    private String adResUrl;
    /**
     * Instance state: it is set only by this handler's own periodical parse and is otherwise 0
     * when a live reply is compared against it.
     */
    private int periodicalsTimestamp;
    /**
     * Request type codes that match RequestDispatcher's switch; 4, 5 and 6 are the ones dispatched
     * from this class.
     */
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
        // The dispatcher owns a new RequestBuilder, so requests chained from here carry no user_id
        // or sec_info.
        this.dispatcher = new RequestDispatcher(this.context);
        this.dbHelper = new DownloadDatabaseHelper(this.context);
    }

    /**
     * Returns early if any stored periodical has the same name, so a second entry with that name
     * but another id is dropped. New entries get Log 1, the given Time, and the pres_path passed
     * in, which parsePeriodicals sends as an empty string.
     */
    private static void addPeriodical(String id, String name,
                                      String url, String path, int time) {
        for (int i = 0; i < periodicals.size(); i++) {
            if (!name.equals(((HashMap) periodicals.get(i)).get("name").toString())) continue;
            return;
        }
        HashMap periodical = new HashMap();
        periodical.put("periodical_id", id);
        periodical.put("name", name);
        periodical.put("pres_url", url);
        periodical.put("pres_path", path);
        periodical.put("Log", 1);
        periodical.put("Time", time);
        periodicals.add(periodical);
    }

    private void parsePeriodicals(String response) {
        try {
            this.root = new JSONObject(response);
            this.result = this.root.getString("result");
            this.body = this.root.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only result 0000 reads the body; 1001 and 1002 go to MagazineService.handler under the
        // same number, and any other code sends nothing.
        if (this.result.equals("0000")) {
            try {
                this.bodyObject = new JSONObject(this.body);
                try {
                    // A missing or non-numeric timestamp sets periodicalsTimestamp to 0 instead of
                    // stopping the parse; "12" gives 12.
                    this.periodicalsTimestamp = Integer.parseInt(this.bodyObject
                            .getString("timestamp"));
                } catch (Exception e) {
                    this.periodicalsTimestamp = 0;
                }
                this.periodicalArray = this.bodyObject.getJSONArray("periodicals");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < this.periodicalArray.length(); i++) {
                JSONObject entry = (JSONObject) this.periodicalArray.opt(i);
                try {
                    this.periodicalId = entry.getString("periodical_id");
                    this.periodicalName = entry.getString("name");
                    this.periodicalResUrl = entry.getString("res_url");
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
            // Message 1 is queued on the same handler after every post, and that queue runs in
            // order, so by the time message 1 is handled each new periodical is in the list.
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

    private void parseRecommended(String response) {
        try {
            this.root = new JSONObject(response);
            this.result = this.root.getString("result");
            this.body = this.root.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.result.equals("0000")) {
            // The ad request goes out before the list is parsed, so it runs alongside the cover
            // download started below.
            this.dispatcher.dispatch(null, this.typeAdList, 0, null);
            try {
                this.bodyObject = new JSONObject(this.body);
                this.periodicalArray = this.bodyObject.getJSONArray("periodicals");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < this.periodicalArray.length(); i++) {
                try {
                    JSONObject entry = this.periodicalArray.getJSONObject(i);
                    this.periodicalId = entry.getString("periodical_id");
                    this.periodicalName = entry.getString("name");
                    this.periodicalCover = entry.getString("cover");
                    // resUrl is a public static, so after the loop it holds the last entry's
                    // res_url.
                    resUrl = entry.getString("res_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap periodical = new HashMap();
                periodical.put("periodical_id", this.periodicalId);
                periodical.put("name", this.periodicalName);
                periodical.put("cover", this.periodicalCover);
                periodical.put("res_url", resUrl);
                this.recommendedList.add(periodical);
            }
            // Pads to ten as CoverLoader does: with 4 periodicals, six placeholders with empty id,
            // cover and res_url and a fixed display name are appended; more than ten are kept as
            // they are.
            int padding = 10 - this.recommendedList.size();
            if (this.recommendedList.size() < 10)
                for (int k = 0; k < padding; k++) {
                    HashMap placeholder = new HashMap();
                    placeholder.put("periodical_id", "");
                    placeholder.put("name", "敬请期待");
                    placeholder.put("cover", "");
                    placeholder.put("res_url", "");
                    this.recommendedList.add(placeholder);
                }
            recommendedSnapshot = ((ArrayList) this.recommendedList.clone());
            // CoverLoader starts its own download thread from its constructor, reading the same
            // snapshot that was just published.
            this.coverLoader = new CoverLoader(recommendedSnapshot, this.context);
        }
        // Same forwarding as parsePeriodicals: 1001 and 1002 pass through to
        // MagazineService.handler.
        if (this.result.equals("1001")) {
            this.message.what = 1001;
            MagazineService.handler.sendMessage(this.message);
        }
        if (this.result.equals("1002")) {
            this.message.what = 1002;
            MagazineService.handler.sendMessage(this.message);
        }
    }

    private void parseAds(String response) {
        ArrayList adList = new ArrayList();
        try {
            this.root = new JSONObject(response);
            this.result = this.root.getString("result");
            this.body = this.root.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For ads only 0000 and 1002 are acted on; a 1001 reply sends nothing.
        if (this.result.equals("0000")) {
            try {
                this.bodyObject = new JSONObject(this.body);
                try {
                    adTimestamp = Integer.parseInt(this.bodyObject.getString("timestamp"));
                    playTime = Integer.parseInt(this.bodyObject.getString("play_time"));
                } catch (Exception e) {
                    adTimestamp = 0;
                    playTime = 20;
                }
                this.adArray = this.bodyObject.getJSONArray("advertisements");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each map gets adicon and addesc when type is 1 or pos is "a", and adimg_url when
            // type is 2 or pos is "b". The values come from fields that are only assigned for the
            // matching type, so they keep whatever an earlier entry set.
            for (int i = 0; i < this.adArray.length(); i++) {
                try {
                    JSONObject entry = this.adArray.getJSONObject(i);
                    this.adId = entry.getString("ad_id");
                    this.adType = entry.getString("type");
                    this.adPos = entry.getString("pos");
                    if (this.adType.equals("1")) {
                        this.adIcon = entry.getString("icon");
                        this.adDesc = entry.getString("desc");
                    }
                    if (this.adType.equals("2"))
                        this.adImgUrl = entry.getString("img_url");
                    this.adResUrl = entry.getString("res_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap ad = new HashMap();
                ad.put("ad_id", this.adId);
                ad.put("adtype", this.adType);
                ad.put("adpos", this.adPos);
                if ((this.adType.equals("1")) || (this.adPos.equals("a"))) {
                    ad.put("adicon", this.adIcon);
                    ad.put("addesc", this.adDesc);
                }
                if ((this.adType.equals("2")) || (this.adPos.equals("b")))
                    ad.put("adimg_url", this.adImgUrl);
                ad.put("adres_url", this.adResUrl);
                adList.add(ad);
            }
            // The copy is published in ads before the BitmapLoader thread is started.
            ads = ((ArrayList) adList.clone());
            new BitmapLoader().start();
        }
        if (this.result.equals("1002")) {
            this.message.what = 1002;
            MagazineService.handler.sendMessage(this.message);
        }
    }

    /**
     * An empty string is ignored. The envelope is parsed here only to read type; each branch
     * parses it again for result and body.
     */
    public final void handleResponse(String response) {
        if (!"".equals(response)) {
            try {
                JSONObject json = new JSONObject(response);
                this.result = json.getString("result");
                this.type = json.getString("type");
                this.body = json.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (this.type.equals("update")) {
                try {
                    this.root = new JSONObject(response);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.result.equals("0000")) {
                    // An update success first requests the recommended and periodical lists, each
                    // on its own thread, so the lists load whatever update_type follows.
                    this.dispatcher.dispatch(null, this.typeRecommendList, 0, null);
                    this.dispatcher.dispatch(null, this.typePeriodicalList, 0, null);
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        this.updateType = Integer.parseInt(this.bodyObject
                                .getString("update_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // update_type 2 stores the new_engine url in engineUrl and sends 1014; 1
                    // stores res_url in updateUrl and sends 1013; any other value sends no
                    // message.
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
                    this.root = new JSONObject(response);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A login success publishes user_name in the static userName and sends message 2
                // to DukMagazine.handler; user_id stays on this instance.
                if (this.result.equals("0000")) {
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        this.userInfo = this.bodyObject.getString("user_info");
                        JSONObject user = new JSONObject(this.userInfo);
                        this.userId = user.getString("user_id");
                        userName = user.getString("user_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.message.what = 2;
                    DukMagazine.handler.sendMessage(this.message);
                }
                // The login failure codes 1001 to 1004 each pass through unchanged to
                // MagazineService.handler.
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
                    this.root = new JSONObject(response);
                    this.result = this.root.getString("result");
                    this.body = this.root.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.result.equals("0000")) {
                    try {
                        this.bodyObject = new JSONObject(this.body);
                        this.userInfo = this.bodyObject.getString("user_info");
                        JSONObject user = new JSONObject(this.userInfo);
                        this.userId = user.getString("user_id");
                        userName = user.getString("user_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike login, register success goes to MagazineService.handler as message 1,
                    // and its extra failure code is 1006.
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
                    this.root = new JSONObject(response);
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
                    // Example: with adTimestamp at 5, an advertisement_timestamp of 7 dispatches a
                    // new ad request and raises adTimestamp to 7; a value of 5 or less does
                    // nothing.
                    if (liveAdTimestamp > adTimestamp) {
                        this.dispatcher.dispatch(null, this.typeAdList, 0, null);
                        adTimestamp = liveAdTimestamp;
                    }
                    // The periodical timestamp is only recorded here; a live reply never
                    // dispatches a periodical request.
                    if (livePeriodicalTimestamp > this.periodicalsTimestamp)
                        this.periodicalsTimestamp = livePeriodicalTimestamp;
                }
                // Live failures are printed only; no message is sent.
                if (this.result.equals("1001")) {
                    System.out.println("Service is wrong!");
                }
                if (this.result.equals("1002"))
                    System.out.println("Parameter is error!");
            } else if (this.type.equals("periodicallist")) {
                // The three list types hand the whole response to their parse methods, which read
                // result and body again themselves.
                parsePeriodicals(response);
            } else if (this.type.equals("recommendlist")) {
                parseRecommended(response);
            } else if (this.type.equals("adlist"))
                parseAds(response);
        }
    }
}
