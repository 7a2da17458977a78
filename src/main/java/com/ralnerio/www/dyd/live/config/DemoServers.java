/*
 * Picks the demo API base address: the test address when ServerConfig reports the test
 * environment, otherwise the production address.
 */
package com.ralnerio.www.dyd.live.config;

/**
 * Demo 全局服务器地址
 */
public class DemoServers {

    private static final String API_SERVER = "https://app.netease.im/appdemo";  // 线上地址

    private static final String API_SERVER_TEST = "http://223.252.220.238:8080/appdemo";    // 测试地址

    public static final String apiServer() {
        return ServerConfig.testServer() ? API_SERVER_TEST : API_SERVER;
    }
}
