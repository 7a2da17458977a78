package com.peldevo.scenemodule.weight;

import com.peldevo.taskcenter.weight.ToastUtilCoin;

/** The taskcenter coin toast under this module's name. */
public class ToastCoinNum extends ToastUtilCoin {
}
