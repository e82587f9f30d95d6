// Stand-in for SoulPermission (com.qw.soul.permission), written for this build: the library is not
// served by any registry. This replaces its Permissions bean: the list of permission names to
// check and request.
package com.qw.soul.permission.bean;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names == null ? new String[0] : names.clone();
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }

    public String[] getPermissionsString() {
        return names.clone();
    }
}
