/*
 * Observer adapter that routes each notification argument by its runtime type to one of three
 * empty hooks, which subclasses override to handle only the messages they need.
 */
package com.jallatec.newhdconcrete.push;

import com.jallatec.newhdconcrete.entity.LoadingInfo;
import com.jallatec.newhdconcrete.entity.NetInfo;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;

import java.util.Observable;
import java.util.Observer;

public class PushWatcher implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        // Arguments of any other type, including null, match no branch and are silently ignored.
        if (arg instanceof VideoUploadEndInfo) {
            onVideoUploadEndInfo((VideoUploadEndInfo) arg);
        } else if (arg instanceof LoadingInfo) {
            onVideoLoadingInfo((LoadingInfo) arg);
        } else if (arg instanceof NetInfo) {
            onNetMessageInfo((NetInfo) arg);
        }
    }

    public void onVideoUploadEndInfo(VideoUploadEndInfo info){
    }

    public void onVideoLoadingInfo(LoadingInfo info){
    }
    public void onNetMessageInfo(NetInfo info){
    }
}
