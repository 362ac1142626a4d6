package com.zentetia.game;

import d.a.a_2;

final class GameActivityPermissionsDispatcher {
    private static final int REQUEST_READEXTSTORAGE = 0;
    private static final String[] PERMISSION_READEXTSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

    private GameActivityPermissionsDispatcher() {
    }

    static void onRequestPermissionsResult(GameActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READEXTSTORAGE:
                if (a_2.a(grantResults)) {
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
        if (a_2.a(target, PERMISSION_READEXTSTORAGE)) {
            target.readExtStorage();
        } else {
            android.support.v4.app.a_2.a(target, PERMISSION_READEXTSTORAGE, REQUEST_READEXTSTORAGE);
        }
    }
}
