package com.peldevo.walkmodule.util;

/** The scenemodule AppUtil under this module's name. */
public class AppUtil extends com.peldevo.scenemodule.util.AppUtil {
}
