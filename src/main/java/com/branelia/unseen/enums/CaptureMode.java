/*
 * Four capture modes, each holding a string resource id; getName looks the label up through the
 * application context on every call rather than storing it.
 */
package com.branelia.unseen.enums;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;

public enum CaptureMode {

    VIDEO(R.string.camera_video),
    FLICK(R.string.camera_flick),
    PHOTO(R.string.camera_photo),
    TEXT(R.string.camera_text);

    private int resource;

    CaptureMode(int resource) {
        this.resource = resource;
    }

    public String getName()  {
        return UnseenApplication.getAppContext().getString(resource);
    }
}
