/*
 * Holds one shared string constant, USER_SP_DONGTAI_NEW, for use elsewhere.
 */
package com.bellalia.im;

public class AppImConst {
    public static final String USER_SP_DONGTAI_NEW = "dongtaiHasNew";
}
