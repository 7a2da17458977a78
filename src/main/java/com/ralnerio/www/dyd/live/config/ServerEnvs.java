/*
 * Holds the single fixed environment choice that ServerConfig.testServer compares against.
 */
package com.ralnerio.www.dyd.live.config;

final class ServerEnvs {
    /**
     * 修改此处可以在三个环境之间切换
     */
    static final ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;
}
