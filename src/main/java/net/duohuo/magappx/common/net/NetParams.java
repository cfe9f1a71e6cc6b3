package net.duohuo.magappx.common.net;

import android.content.Context;
import android.os.Build;

import net.duohuo.core.net.Net;

/**
 * Params about the device shared by requests that send the user's position.
 */
public class NetParams {

    final Context context;

    public NetParams(Context context) {
        this.context = context;
    }

    public void setNetParams(Net net) {
        net.param("device", Build.MODEL);
        net.param("os_version", Build.VERSION.RELEASE);
    }
}
