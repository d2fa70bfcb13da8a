/*
 * Two-way callback, permissionSuccess or permissionFail, neither taking arguments.
 */
package com.zalvania.bangongli.permissions;

public interface PermissionListener {

  void permissionSuccess();

  void permissionFail();
}
