package com.peldevo.scenemodule.model;

//广告相关配置
public class AdConfigInfo {
}
