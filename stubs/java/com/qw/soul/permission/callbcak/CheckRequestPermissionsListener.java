// Stand-in for SoulPermission (com.qw.soul.permission), written for this build: the library is not
// served by any registry. This replaces its result callback (the package name "callbcak" is
// spelled as in the library).
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    /** Every requested permission is granted; all of them are passed. */
    void onAllPermissionOk(Permission[] allPermissions);

    /** At least one is refused; only the refused ones are passed. */
    void onPermissionDenied(Permission[] refusedPermissions);
}
