// Stand-in for the WeChat OpenSDK (the served SDK talks only to the signed WeChat app): a one-time subscription message request.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SubscribeMessage {
    public static class Req extends BaseReq {
        public String templateID;
        public String reserved;
        public int scene;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }
}
