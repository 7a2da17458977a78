package com.peldevo.walkmodule.model;

/** The scenemodule CommonParam under this module's name. */
public class CommonParam extends com.peldevo.scenemodule.model.CommonParam {
}
