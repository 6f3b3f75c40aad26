/*
 * Maps the networkList reply onto entries of name, image and count, all kept as strings.
 */
package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of networkList.
 */
public class BeanNetwork extends BeanStatus {
    private List<NetworkList> networkLists;

    public List<NetworkList> getNetworkLists() {
        return networkLists;
    }

    /**
     * networkCount is a string, so any arithmetic on it needs parsing first.
     */
    public static class NetworkList {
        private String networkName, networkImage, networkCount;

        public String getNetworkName() {
            return networkName;
        }

        public String getNetworkImage() {
            return networkImage;
        }

        public String getNetworkCount() {
            return networkCount;
        }
    }
}
