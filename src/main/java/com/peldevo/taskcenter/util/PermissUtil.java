/*
 * Checks for and opens usage-access permission, and picks a package to pull. getCurrentPkg depends
 * on TaskCenterItemEvent.pulledPkg, so packages added there are skipped on later calls.
 */
package com.peldevo.taskcenter.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.StringUtilMy;

public class PermissUtil {
  public static boolean isGrantedUsagePremission(Context context){
    boolean result = false;
    try{
      final AppOpsManager appOps = (AppOpsManager)
          context.getSystemService(Context.APP_OPS_SERVICE);
      // checkOpNoThrow returns a mode instead of throwing when the op is denied.
      int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
          android.os.Process.myUid(), context.getPackageName());
      boolean granted = mode == AppOpsManager.MODE_ALLOWED;
      // In default mode the app-op does not decide on its own, so the declared PACKAGE_USAGE_STATS
      // permission is checked instead.
      if(mode == AppOpsManager.MODE_DEFAULT){
        granted = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
      }
      // Any exception leaves the result false.
      result = granted;
    }catch (Exception e){
      e.printStackTrace();
    }
    return result;
  }

  public static void openUSAGE_Setting(Context context){
    try{
      Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
      // The flag lets a non-activity context start the settings screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Returns the first comma-separated name that is installed, is not this app, and has not been
   * pulled yet, or an empty string when no name qualifies. For "a,b,c", where a is not installed
   * and b is this app, the result is "c" unless c is already in pulledPkg. Names are not trimmed,
   * so "a, b" tests " b".
   */
  public static String getCurrentPkg(Context context, String pakNamess) {
    String pkg = "";
    try {
      if (StringUtilMy.stringAvalable(pakNamess)) {
        String[] pkgNa = pakNamess.split(",");
        if (pkgNa != null && pkgNa.length > 0) {
          for (int i = 0; i < pkgNa.length; i++) {
            String name = pkgNa[i];
            if (StringUtilMy.stringAvalable(name)) {
              if (AppUtil.isInstall(context, name)) {
                if(!name.equals(context.getPackageName())){
                  if(!TaskCenterItemEvent.pulledPkg.contains(name)){
                    return name;
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pkg;
  }
}
