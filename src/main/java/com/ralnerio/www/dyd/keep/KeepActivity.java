/*
 * Shrinks its own window to one pixel in the top-right corner of the screen and then hands itself
 * to the KeepManager singleton through setKeep. It logs its start and its destruction to standard
 * output.
 */
package com.ralnerio.www.dyd.keep;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class KeepActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("启动KEEP ");

        Window window = this.getWindow();
        // With RIGHT | TOP gravity, the x and y set below count from the right and top edges, so
        // offsets of 0 place the 1×1 window exactly in the corner.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();

        //设置为1像素
        attributes.width = 1;
        attributes.height = 1;
        //位置为右上角
        attributes.x = 0;
        attributes.y = 0;
        window.setAttributes(attributes);

        // Registration comes after the window is resized, so the instance handed over is already
        // in its one-pixel form.
        KeepManager.getInstance().setKeep(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("关闭Keep ");

    }
}
