package com.peldevo.walkmodule.util;

/** The scenemodule StringUtilMy under this module's name. */
public class StringUtilMy extends com.peldevo.scenemodule.util.StringUtilMy {
}
