/*
 * Holds the step-reward server endpoint URLs, each made by appending a step/ path to one base
 * address, plus an integer flag constant.
 */
package com.peldevo.walkmodule.contant;

public class ContantWalk {
     /**
      * All six endpoint constants are concatenated onto this at class initialization, so changing
      * it moves every one of them.
      */
     private static final String BASE_URL = "http://tasks.example/index.php/";
     public static final String WALK_INIT_URL=BASE_URL+"step/index";          //首页初始化接口
     public static final String standard_award_URL=BASE_URL+"step/standard_award";          //计步奖励领取
     public static final String standard_fanbei_URL=BASE_URL+"step/standard_fanbei";          //计步奖励翻倍
     public static final String qp_award_URL=BASE_URL+"step/qp_award";          //全屏奖励领取
     public static final String qp_fanbei_URL=BASE_URL+"step/qp_fanbei";  //全屏奖励翻倍
     public static final String step_to_award_URL=BASE_URL+"step/step_to_award";          //兑换

    public static final int flag_updateStep=1;
}
