/*
 * Defines three release environments, each with a one-letter tag, and reports whether the
 * environment fixed in ServerEnvs.SERVER is TEST; DemoServers.apiServer relies on that answer.
 */
package com.ralnerio.www.dyd.live.config;

final class ServerConfig {

    // ServerEnvs  SERVER 应用的发布环境
    public enum ServerEnv {
        TEST("t"),  //测试环境
        PRE_REL("p"),   //集成环境
        REL("r");   //生产环境
        String tag;

        ServerEnv(String tag) {
            this.tag = tag;
        }
    }

    /**
     * 判断当前环境是否为测试环境
     */
    public static boolean testServer() {
        //根据ServerEnvs的SERVER判断
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }
}
