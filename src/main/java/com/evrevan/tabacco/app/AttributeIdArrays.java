/*
 * Holds six public static int arrays of constant values, each a run of consecutive numbers, such
 * as attrsGroupB with four entries. final fixes only each array reference, so any caller can still
 * overwrite elements and every other reader would see the change.
 */
package com.evrevan.tabacco.app;

public final class AttributeIdArrays {
    public static final int[] attrsGroupA = {
        2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975
    };
    public static final int[] attrsGroupB = {
        2130771987, 2130771988, 2130771989, 2130771990
    };
    public static final int[] attrsGroupC = {
        2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
        2130772001
    };
    public static final int[] attrsGroupD = {
        2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
        2130771983, 2130771984, 2130771985, 2130771986
    };
    public static final int[] attrsGroupE = {
        2130771991, 2130771992, 2130771993
    };
    public static final int[] attrsGroupF = {
        2130771968
    };
}
