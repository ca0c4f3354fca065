/*
 * Turns a numeric request type into one RequestBuilder call, first setting RequestBuilder's static
 * type string so the envelope names the request kind. Types run 0 update, 1 online, 2 register, 3
 * live, 4 periodicallist, 5 recommendlist and 6 adlist; any other value sends nothing. The single
 * RequestBuilder is kept across calls, so a login through this dispatcher carries its user id into
 * later list requests made through it.
 */
package Duk.yt.yht.gnl.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class RequestDispatcher {
    private HashMap params;
    private int updateType;
    private int onlineType;
    private int registerType;
    private int liveType;
    private int periodicalListType;
    private int recommendListType;
    private int adListType;
    private int type;
    private int flag;
    private Context context;
    private RequestBuilder requestBuilder;
    private String engineVersion;

    public RequestDispatcher(Context context) {
        this.params = new HashMap();
        // This is the version every update request reports, overriding the builder's own default.
        this.engineVersion = "01.01.01";
        this.updateType = 0;
        this.onlineType = 1;
        this.registerType = 2;
        this.liveType = 3;
        this.periodicalListType = 4;
        this.recommendListType = 5;
        this.adListType = 6;
        this.context = context;
        this.requestBuilder = new RequestBuilder(this.context);
    }

    /**
     * params is read only for type 2 and for type 1 with flag 1, and serviceStats only for type 3;
     * other paths accept null, as ResponseHandler passes. For type 1, flag 1 sends a login with
     * UesID and UesrPass, flag 0 a guest login, and any other flag sends nothing.
     */
    public final void dispatch(HashMap params, int type, int flag, ArrayList serviceStats) {
        this.params = params;
        this.type = type;
        this.flag = flag;
        switch (this.type) {
            case 0:
                RequestBuilder.setType("update");
                this.requestBuilder.requestUpdate(this.engineVersion);
                break;
            case 1:
                RequestBuilder.setType("online");
                if (this.flag == 1)
                    this.requestBuilder.login(params.get("UesID").toString(), params
                            .get("UesrPass").toString());
                if (this.flag == 0)
                    this.requestBuilder.loginGuest();
                break;
            case 2:
                RequestBuilder.setType("register");
                this.requestBuilder.register(params.get("UesID").toString(), params
                        .get("UesrPass").toString(), params.get("User_name")
                        .toString(), params.get("UesrReEmail").toString());
                break;
            case 3:
                RequestBuilder.setType("live");
                this.requestBuilder.sendLiveStats(serviceStats);
                break;
            case 4:
                RequestBuilder.setType("periodicallist");
                this.requestBuilder.requestPeriodicals();
                break;
            case 5:
                RequestBuilder.setType("recommendlist");
                this.requestBuilder.requestRecommended();
                break;
            case 6:
                RequestBuilder.setType("adlist");
                this.requestBuilder.requestAds();
        }
    }
}
