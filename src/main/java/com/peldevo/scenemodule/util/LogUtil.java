/*
 * An empty subclass: LogUtil.e resolves to the inherited static method.
 */
package com.peldevo.scenemodule.util;

import com.peldevo.base.LogUtilBase;

public class LogUtil extends LogUtilBase {
}
