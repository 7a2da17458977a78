package com.peldevo.walkmodule.weight;

/** The taskcenter ToastUtilCoin under this module's name. */
public class ToastUtilCoin extends com.peldevo.taskcenter.weight.ToastUtilCoin {
}
