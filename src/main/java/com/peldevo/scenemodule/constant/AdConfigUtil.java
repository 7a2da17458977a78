/*
 * Static, process-wide ad and scene settings shared by every caller, with no synchronization. The
 * numeric codes name ad platforms, ad types and game scenes; the plain statics hold the user's
 * gold counters and the ad strategy list. initSceneType maps a game URL to a scene code by
 * substring. updateCoinNum adds to both gold counters, then broadcasts ConstantTask.updateCoinView
 * so listeners can refresh.
 */
package com.peldevo.scenemodule.constant;

import android.content.Context;
import android.content.Intent;

import com.peldevo.scenemodule.model.AdStrategyBean;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.taskcenter.constant.ConstantTask;

import java.util.ArrayList;
import java.util.List;

public class AdConfigUtil {
    public static final int CSJ_plarform_id = 3;
    public static final int GDT_plarform_id = 4;
    public static final int YLB_plarform_id = 6;
    public static final int KS_plarform_id = 7;

    public static final int WAKE_plarform_id = 1000;


    public static final int banner_ad_type = 0;
    public static final int inter_ad_type = 1;
    public static final int splash_ad_type = 4;
    public static final int video_ad_type = 5;
    public static final int express_ad_type = 12;


    public static final int scene_LuckyDraw = 1;
    public static final int scene_answer = 2;
    public static final int scene_idiom = 3;
    public static final int scene_swipeCard = 4;
    public static final int scene_redpackage = 5;
    public static final int scene_sign = 6;
    public static final int scene_taskReward = 7;

    public static final int scene_collectChip = 8;
    public static final int scene_walk=9;

    public static float myGoldAllNum=0;     //已登录用户的金币数量
    public static float myGoldTodayNum=0;     //已登录用户今日获取的金币数量
    public static long lastSplashTime = 0;   //上一个显示开屏广告的时间戳


    /**
     * The ids are the CSJ, GDT, KS and YLB platform constants in that order (3, 4, 7, 6), matching
     * the order in the comment.
     */
    public static String adTypeParam = "3,4,7,6";   //开屏：穿山甲，广点通，快手，优量汇

    public static final String ad_Menggongchang="3";
    public static final String ad_XW="1";
    public static final String ad_mogu="2";
    public static boolean superAvalable = true; //赚钱超人功能是否可用
    public static final boolean showIntegers = true; //是否显示整数金额
    public static int ttRate = 100;
    public static int gdtRate = 0;
    public static boolean isOpen = false;
    /**
     * Fragments are checked in order and the first match wins, with a case-sensitive contains. For
     * example, Constants.GAME_GGA_URL contains "guaka" and gives scene_swipeCard. GAME_BWDT_URL
     * contains "Wenda/checkpoint2", which includes "Wenda/checkpoint", so it gives scene_answer.
     */
    public static int initSceneType(String url){
        // Falls back to scene_answer when the url is null, empty, throws, or matches none of
        // the fragments below.
        int type = scene_answer;
        try{
            if(StringUtilMy.stringAvalable(url)){
                if(url.contains("Wenda/checkpoint"))
                    type = scene_answer;
                else if(url.contains("guaka"))
                    type = scene_swipeCard;
                else if(url.contains("debris"))
                    type = scene_collectChip;
                else if(url.contains("Zhuanpan"))
                    type = scene_LuckyDraw;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Negative addNum lowers both counters. The counters change before the broadcast, so if
     * sending throws they stay changed. The intent carries no amount and "pkg" is empty, so
     * receivers must read myGoldAllNum/myGoldTodayNum themselves.
     */
    public static void updateCoinNum(Context context,float addNum){
        try{
            myGoldAllNum+=addNum;
            myGoldTodayNum+=addNum;
            Intent intent = new Intent();
            intent.setAction(ConstantTask.updateCoinView);
            intent.putExtra("pkg","");
            context.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int strategy_type = 1;  //广告策略
    /**
     * Starts empty and is shared and mutable; anything added stays for the life of the process.
     */
    public static List<AdStrategyBean.Data> AdStrategy = new ArrayList<>();
}
