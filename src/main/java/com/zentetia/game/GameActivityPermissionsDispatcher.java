/*
 * Routes the READ_EXTERNAL_STORAGE permission for GameActivity. readExtStorageWithPermissionCheck
 * calls readExtStorage directly when the permission is held, and otherwise requests it with code
 * 0. The activity's permission result then lands in onRequestPermissionsResult, which picks the
 * granted or denied method.
 */
package com.zentetia.game;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GameActivityPermissionsDispatcher {
    private static final int REQUEST_READEXTSTORAGE = 0;
    private static final String[] PERMISSION_READEXTSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

    private GameActivityPermissionsDispatcher() {
    }

    /**
     * Only request code 0 is handled and any other code is ignored. verifyPermissions on the grant
     * results decides between readExtStorage and readDeniedExtStorage.
     */
    static void onRequestPermissionsResult(GameActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READEXTSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.readExtStorage();
                } else {
                    target.readDeniedExtStorage();
                }
                break;
            default:
                break;
        }
    }

    static void readExtStorageWithPermissionCheck(GameActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READEXTSTORAGE)) {
            target.readExtStorage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_READEXTSTORAGE, REQUEST_READEXTSTORAGE);
        }
    }
}
