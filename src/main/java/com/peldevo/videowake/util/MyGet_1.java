/*
 * Reexposes scenemodule's MyGet_1 under the videowake package with nothing added.
 */
package com.peldevo.videowake.util;

public class MyGet_1 extends com.peldevo.scenemodule.util.MyGet_1 {
}
