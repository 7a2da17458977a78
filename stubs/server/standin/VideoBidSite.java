package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ADX video-ad server of the videowake module (api.videobid.example): rta/ad
 * (channel_id, oaid, imei) answers the channel's ads, each offered (is_show_ad 1) while the device
 * (its oaid, else its imei) has played fewer of the channel's videos to the end today than the
 * channel's limit; rta/report (same, and type: 1 shown, 2 clicked, 3 played to the end) counts
 * them. Channels and ads: stubs/data/videobid.json. No video file is served (there is none here):
 * a phone's player reports an error, under Robolectric nothing plays.
 */
public final class VideoBidSite implements StandInServer.Site {

    private final JSONObject channels = ShopState.seed("videobid.json").getJSONObject("channels");
    private final Map<String, Integer> reports = new ConcurrentHashMap<>();

    /** How many reports of the type the device sent on the channel today. */
    public int reports(String channel, String device, int type) {
        return reports.getOrDefault(LocalDate.now() + "/" + channel + "/" + device + "/" + type, 0);
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        String path = ex.path().replaceFirst("^/index\\.php/", "");
        String channelId = ex.param("channel_id");
        JSONObject channel = channelId == null ? null : channels.getJSONObject(channelId);
        String device = ex.param("oaid") == null || ex.param("oaid").isEmpty() ? ex.param("imei") : ex.param("oaid");
        if (!path.equals("rta/ad") && !path.equals("rta/report")) {
            ex.sendJson(404, answer(404, "no such path: " + ex.path()));
        } else if (channel == null) {
            ex.sendJson(200, answer(400, "unknown channel"));
        } else if (device == null || device.isEmpty()) {
            ex.sendJson(200, answer(400, "no device id"));
        } else if (path.equals("rta/ad")) {
            int offered = reports(channelId, device, 3) < channel.getIntValue("limit") ? 1 : 0;
            JSONArray ads = new JSONArray();
            for (Object o : channel.getJSONArray("ads")) {
                JSONObject ad = (JSONObject) o;
                ads.add(new JSONObject().fluentPut("is_show_ad", offered).fluentPut("type", 1).fluentPut("info", new JSONObject()
                        .fluentPut("app_package", ad.get("app_package")).fluentPut("title", ad.get("title"))
                        .fluentPut("video_url", "https://api.videobid.example/video/" + ad.get("id") + ".mp4")));
            }
            ex.sendJson(200, answer(200, "ok").fluentPut("data", ads));
        } else {
            int type = ex.intParam("type", 0);
            if (type < 1 || type > 3) {
                ex.sendJson(200, answer(400, "unknown type"));
                return;
            }
            reports.merge(LocalDate.now() + "/" + channelId + "/" + device + "/" + type, 1, Integer::sum);
            ex.sendJson(200, answer(200, "ok"));
        }
    }

    private static JSONObject answer(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }
}
