/*
 * Callback contract through which a scan reports its start, each JunkInfo as it is found, and the
 * final list.
 */
package com.calvara.powermaxoptimizer.callback;

import com.calvara.powermaxoptimizer.model.JunkInfo;

import java.util.ArrayList;

public interface IScanCallback {

    void onBegin();

    void onProgress(JunkInfo junkInfo);

    void onFinish(ArrayList<JunkInfo> junkInfos);
}
