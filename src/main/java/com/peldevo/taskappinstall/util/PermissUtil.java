package com.peldevo.taskappinstall.util;

/** The taskcenter PermissUtil under this module's name. */
public class PermissUtil extends com.peldevo.taskcenter.util.PermissUtil {
}
