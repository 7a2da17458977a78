package com.peldevo.walkmodule.util;

/** The scenemodule GsonUtils under this module's name. */
public class GsonUtils extends com.peldevo.scenemodule.util.GsonUtils {
}
