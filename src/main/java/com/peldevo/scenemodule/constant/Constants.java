/*
 * Endpoint URLs built as BASE_URL plus a path, together with request and result codes and the
 * names of stored user-data keys. URLs ending in "b=%s" are format templates that need one
 * argument via String.format. The others are used as they are.
 */
package com.peldevo.scenemodule.constant;

/**
 * Description:各模块项目参数
 */

public class Constants {


    /**
     * Ends with "/", so every path appended below must not begin with one.
     */
    private static final String BASE_URL = "https://api.example/index.php/";
    //游戏url
    public static final String GAME_luckyDraw_URL = BASE_URL + "Zhuanpan/index?b=%s";
    public static final String GAME_BWDT_URL = BASE_URL + "Wenda/checkpoint2?b=%s";
    /**
     * backshow comes before b, so the single %s stays last and a one-argument format still works.
     */
    public static final String GAME_BWDT_URL_TAB = BASE_URL + "Wenda/checkpoint2?backshow=2&b=%s";
    public static final String GAME_GGA_URL = BASE_URL + "guaka?b=%s";
    public static final String GAME_GGA_URL_erji = BASE_URL + "guaka?backshow=1&b=%s";
    /**
     * Contains "debris", so initSceneType maps it to scene_collectChip.
     */
    public static final String MAGICSTORE_URL = BASE_URL + "debris/index_xy.html?b=%s";
    /**
     * No placeholder here, and none of the fragments initSceneType checks appear in these paths,
     * so it returns its default scene_answer rather than scene_idiom.
     */
    public static final String IDIOM_GAME_URL = BASE_URL + "bu/idiom";
    public static final String IDIOM_EXTRA_REWARD_URL = BASE_URL + "bu/reward_list";
    public static final String INVITE_IDIOM_EXTRA_URL = BASE_URL + "bu/get_reward";

    public static final String SUBMIT_ANSWER_IDIOM_URL = BASE_URL + "bu/submit_idiom";
    public static final String TASKCENTER_URL_NEW = BASE_URL + "taskcenter";

    public static final String videoReportUrl = BASE_URL + "adreport";



    public static final String superCheckUrl = BASE_URL + "seniority/index";
    public static final String superCheckNewUrl = BASE_URL + "seniority/sen";
    public static final String superAddCoinUrl = BASE_URL + "seniority/encourage";
    public static final String pullAliveAddCoinUrl = BASE_URL + "seniority/encourage_lh";


    public static final String uploadPackageUrl = BASE_URL + "seniority/lh_report";

    public static final String TaskCenVideoStatics = BASE_URL + "Task/ad_reward";
    public static final String dailyReportUrl = BASE_URL + "adreport/daily_active";

    /**
     * Request and result codes are distinct integers, so they can be told apart when compared
     * against one another.
     */
    public static final int FILL_CODE_RESULT = 1004;
    public static final int RESULT_BIND_MOBILE = 1011;
    public static final int REQUEST_TASK = 1012;
    public static final int RESULT_TASK = 1013;


    //app自身
    public static final int HTTP_ALLOW = 1;
    public static final int LOGIN_ERROR = 3;
    //用户信息
    public static final String SP_DEVICEID = "device_id";
    public static final String SP_LOGINSTATE = "login_state";
    public static final String SP_UID = "user_uid_renwu";
    public static final String SP_NICKNAME = "user_nickname_renwu";
    public static final String SP_PHONE = "user_phone";
    public static final String SP_TOKEN = "user_token";
    public static final String SP_WCHAT_STATE = "wchat_state";
    public static final String SP_USERICON = "user_icon";
    public static final String SP_GUEST = "sp_guest";
    public static final String SP_CHANNELID = "sp_chaid_renwu";
    public static final String SP_CHANNEL_UID = "sp_chauserid_renwu";
    public static final String SP_CHANNEL_OAID = "sp_chaoaid";
    public static final String SP_INVITER = "sp_inviter";//sp判断是否被邀请
    public static final String SP_INVITER_CODE = "sp_inviter_code";//sp保存邀请码
    public static final String SP_YSFW = "sp_ysfw";


    //接口保存的处理
    public static String getGoldUrl = "";
    public static String synRewardUrl = "";
    public static final String ADStrategy_URL = BASE_URL + "Strategy";
    public static final String GUEST_LOGIN_URL = BASE_URL + "login/synclogin";
    public static final String HOME_TOP_RED_INVITE_URL = BASE_URL + "Index/hongbao_chai";
    public static final String FRAG_DOUBLE_URL = BASE_URL + "jsp/endouble";
    public static final String GUAGUAKA_DOUBLE_URL = BASE_URL + "guaka/endouble";
    public static final String NEWQA_DOUBLE_URL = BASE_URL + "wenda/quesbei";
    public static final String HOME_RED_REWARD_DOUBLE_URL = BASE_URL + "Index/fanbei";
    public static final String EXCHANGE_Coin_URL = BASE_URL + "channeldh/convert";
    public static final String EXCHANGE_HIS_URL = BASE_URL + "channeldh/logs";
    public static final String TT_EXTAR_REWARD = BASE_URL + "Zhuanpan/additReward";
    public static final String MUL_REWARD_URL = BASE_URL + "Zhuanpan/doubleReward";
    public static final String MINE_GOLD_URL = BASE_URL + "Mycenter/mycenter";


    /**
     * These share the "taskcenter" prefix with TASKCENTER_URL_NEW, differing only in the trailing
     * path segment.
     */
    public static final String SIGNUrl = BASE_URL + "taskcenter/sign";
    public static final String SIGNDoubleUrl = BASE_URL + "taskcenter/sign_double";


    public static final String TASKCENTER_URL_NEW_HOME = BASE_URL + "taskcenter/task_index";
    public static final String TaskAlivePkgStatics = BASE_URL + "seniority/lh_success_report";
    public static final String TaskLaxinPkgStatics = BASE_URL + "seniority/lx_success_report";


    /**
     * Path case varies ("wenda" here, "Wenda" below) and is sent exactly as written. initSceneType
     * matches case-sensitively, so lowercase "wenda" URLs would not match its "Wenda/checkpoint"
     * check.
     */
    public static final String ANSWER_EXTRA_REWARD_URL = BASE_URL + "wenda/bonus";
    public static final String ANSWER_FINISH_URL = BASE_URL + "Wenda/getReward";
    public static final String ANSWER_REVIVE_URL = BASE_URL + "Wenda/fuhuo";

    public static final String GETANSWER_CARD_URL = BASE_URL + "Wenda/getBeiCard";
    public static final String GETANSWER_WENCARD_URL = BASE_URL + "Wenda/getWendaCard";

    public static final String INVITE_DRAWNUM_URL = BASE_URL + "jsp/getnumber";
    public static final String INVITE_ENERGY_URL = BASE_URL + "jsp/getbottle";


    public static final String SIGN__REWARD_DOUBLE_URL = BASE_URL + "bu/reward_double";

    /**
     * taskReceveCoinUrl and taskReceveCoinDoubleUrl differ only by the "_double" suffix on the
     * same taskcenter path.
     */
    public static final String taskReceveCoinUrl = BASE_URL + "taskcenter/award";

    public static final String taskReceveCoinDoubleUrl = BASE_URL + "taskcenter/award_double";

}
