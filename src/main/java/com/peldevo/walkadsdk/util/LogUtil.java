/*
 * Makes LogUtilBase available under the walkadsdk package without adding any members.
 */
package com.peldevo.walkadsdk.util;

import com.peldevo.base.LogUtilBase;

public class LogUtil extends LogUtilBase {
}
