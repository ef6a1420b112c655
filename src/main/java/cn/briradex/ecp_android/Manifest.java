/*
 * Declares a nested permission class holding one permission name constant.
 */
package cn.briradex.ecp_android;

public final class Manifest { 
  public static final class permission {
    public static final String ecp_android="getui.permission.GetuiService.cn.paraview.ecp_android";
  }
}
