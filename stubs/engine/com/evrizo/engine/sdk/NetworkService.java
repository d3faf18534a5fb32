// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): which networks calls may use.
package com.evrizo.engine.sdk;

public class NetworkService {
    private NetworkPolicy networkPolicy = NetworkPolicy.WifiAndMobile;

    NetworkService() {
    }

    public void setNetworkPolicy(NetworkPolicy networkPolicy) {
        this.networkPolicy = networkPolicy;
    }

    NetworkPolicy getNetworkPolicy() {
        return networkPolicy;
    }

    public enum NetworkPolicy {
        None(0),
        WifiOnly(1),
        WifiAndMobile(2);

        private final int value;

        NetworkPolicy(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown value gives None. */
        public static NetworkPolicy fromInt(int value) {
            for (NetworkPolicy policy : values()) {
                if (policy.value == value) {
                    return policy;
                }
            }
            return None;
        }
    }
}
