/*
 * Number-formatting and string helpers: coin amounts shown in units of ten thousand, a random
 * helper, a blank-string check and a comma join of a string list.
 */
package com.peldevo.scenemodule.util;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class StringUtilMy {
    /**
     * 把金币转换成万金币
     *
     * @param f
     * @return
     */
    public static String getWan(float f) {
        String s = String.valueOf(f);
        DecimalFormat df = new DecimalFormat("#0.00");
        try {
            // 123456 becomes 12.3456 and prints as "12.35万". Amounts up to and including 10000
            // take the other branch, where 9999.7 is truncated to "9999".
            if (f > 10000) {
                double myYuan = f / 10000.0;
                s = df.format(myYuan) + "万";
            } else {
                long coin = Float.valueOf(f).longValue();
                s = String.valueOf(coin);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return s;
    }


    public static String getYuan(long balance_my) {
        DecimalFormat df2 = new DecimalFormat("#0.00");
        // Zero and negative balances give "", and 25000 gives "2.50".
        if (balance_my > 0) {
            double myYuan = balance_my / 10000.0;
            try {
                String s = df2.format(myYuan);
                return s;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return "";
    }

    public static String getYuan(float balance_my) {
        DecimalFormat df2 = new DecimalFormat("#0.00");
        if (balance_my > 0) {
            double myYuan = balance_my / 10000.0;
            try {
                String s = df2.format(myYuan);
                return s;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return "";
    }

    public static int getbuddleType() {
        // With min 1 and max 100, values 1 to 34 give type 1, and 35 to 100 give type 0.
        int s = random_my(1, 100);
        if (s < 35) {
            return 1;
        }
        return 0;
    }

    public static boolean stringAvalable(String s) {
        // The "null" text check is made on the untrimmed string, so " null " counts as available.
        if (s == null || "".equals(s.trim()) || "null".equals(s)) {
            return false;
        }
        return true;
    }

    public static int random_my(int min, int max) {
        Random random = new Random();
        // nextInt(max) needs max above zero or it throws. With min 1 and max 100 it gives 0 to 99,
        // the modulo by 100 leaves it unchanged, and adding 1 gives 1 to 100.
        int s = random.nextInt(max) % (max - min + 1) + min;
        return s;
    }

    /**
     * 将list的String类型 转成  "1,2,3,4"
     *
     * @param hasShowVideIdList
     * @return
     */
    public static String list2Str(List<String> hasShowVideIdList) {
        // A null or empty list returns this empty string.
        String hasVideIds = "";
        try {
            if (hasShowVideIdList != null && hasShowVideIdList.size() > 0) {
                for (int i = 0; i < hasShowVideIdList.size(); i++) {
                    hasVideIds = hasVideIds + hasShowVideIdList.get(i) + ",";
                }
                // Only the trailing comma is cut, so ["1","2"] builds "1,2," and returns "1,2".
                int c = hasVideIds.lastIndexOf(",");
                if (c != -1) {
                    hasVideIds = hasVideIds.substring(0, c);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return hasVideIds;
    }
}
